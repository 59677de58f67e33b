/*
 * Hands back the same fragment it was constructed with on every call.
 */
package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment

class LandingScreenFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
