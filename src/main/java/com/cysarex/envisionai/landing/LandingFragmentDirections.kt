/*
 * Builds the navigation directions for leaving the landing screen, each tied to an action id from
 * ViewIds. The companion's factory functions are the only way to get them: actions with arguments
 * return private data classes that pack those arguments into a Bundle, and the others return
 * ActionOnlyNavDirections, which carry no arguments.
 */
package com.cysarex.envisionai.landing

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources2.ViewIds

/**
 * The private constructor means this class is never instantiated, so callers use only the
 * companion functions.
 */
abstract class LandingFragmentDirections private constructor() {
    private data class ActionLandingFragmentToAskEnvisionFragment(
        private val document: String?,
        private val type: String
    ) : NavDirections {
        override val actionId: Int = ViewIds.viewIdLowerP

        /**
         * A new Bundle is built on every read, so a null document is stored under its key as a
         * null string, not left out.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("document", this@ActionLandingFragmentToAskEnvisionFragment.document)
                putString("type", this@ActionLandingFragmentToAskEnvisionFragment.type)
            }
    }

    /**
     * Being a data class, two instances with the same screen compare equal.
     */
    private data class ActionLandingFragmentToZapvisionProductInfoFragment(private val screen: String?) :
        NavDirections {
        override val actionId: Int = ViewIds.viewIdLowerW

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("screen", this@ActionLandingFragmentToZapvisionProductInfoFragment.screen)
            }
    }

    companion object {
        fun actionToAskEnvision(document: String?, type: String): NavDirections =
            ActionLandingFragmentToAskEnvisionFragment(document, type)

        /**
         * These targets take no arguments, so the Bundle they report is empty.
         */
        fun actionToFirstTarget(): NavDirections = ActionOnlyNavDirections(ViewIds.viewIdLowerQ)

        fun actionToSecondTarget(): NavDirections = ActionOnlyNavDirections(ViewIds.viewIdLowerR)

        fun actionToThirdTarget(): NavDirections = ActionOnlyNavDirections(ViewIds.viewIdLowerS)

        fun actionToFourthTarget(): NavDirections = ActionOnlyNavDirections(ViewIds.viewIdLowerT)

        fun actionToFifthTarget(): NavDirections = ActionOnlyNavDirections(ViewIds.viewIdLowerU)

        fun actionToSixthTarget(): NavDirections = ActionOnlyNavDirections(ViewIds.viewIdLowerV)

        fun actionToZapvisionProductInfo(screen: String?): NavDirections =
            ActionLandingFragmentToZapvisionProductInfoFragment(screen)
    }
}
