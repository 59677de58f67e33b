/*
 * Wires the welcome screen's two buttons to navigation. One opens the login form and the other the
 * walkthrough; the fragment keeps no state.
 */
package com.cysarex.envisionai.login

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentWelcomeBinding

/** The login flow's first screen: sign in, or first see what the app does. */
class WelcomeFragment :
    ViewBindingFragment<FragmentWelcomeBinding>(R.layout.fragment_welcome, FragmentWelcomeBinding::bind) {

    /**
     * Both listeners use this fragment's NavController, so the screen must be hosted in a
     * navigation graph holding both destinations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.signInButton.setOnClickListener { findNavController().navigate(R.id.loginFragment) }
        binding.walkthroughButton.setOnClickListener { findNavController().navigate(R.id.walkthroughFragment) }
    }
}
