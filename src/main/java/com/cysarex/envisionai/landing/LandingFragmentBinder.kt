/*
 * Turns the generated binding's bind function into a View-to-binding function object through
 * delegation.
 */
package com.cysarex.envisionai.landing

import android.view.View
import com.cysarex.envisionai.databinding.FragmentLandingBinding

private object LandingFragmentBinder : (View) -> FragmentLandingBinding by FragmentLandingBinding::bind
