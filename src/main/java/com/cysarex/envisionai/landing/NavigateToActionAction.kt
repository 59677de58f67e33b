/*
 * Makes the fragment's navigation controller follow the generated navigateToAction direction each
 * time it is invoked.
 */
package com.cysarex.envisionai.landing

import androidx.navigation.fragment.findNavController

private class NavigateToActionAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigate(
            LandingFragmentDirections.navigateToAction()
        )
    }
}
