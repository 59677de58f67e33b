/*
 * Builds argument-free navigation directions from the getting-started destination, to pairing step
 * 6 or to home, for GlassesLandingFragment's start check.
 */
package com.cysarex.glassessettings.ui.landing

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

abstract class LandingNavDirections {
    companion object {
        fun toPairingDirections(): NavDirections =
            ActionOnlyNavDirections(R.id.action_gettingStartedFragment_to_pairingStep6Fragment)

        fun toHomeDirections(): NavDirections =
            ActionOnlyNavDirections(R.id.action_gettingStartedFragment_to_homeFragment)
    }
}
