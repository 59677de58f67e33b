/*
 * Starts the fragment's capture flow with the AskEnvision ask type whenever the callback runs.
 */
package com.cysarex.envisionai.landing

import com.cysarex.envisionai.ask_envision.AskEnvisionType

private class ShowAskEnvisionModeAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.startCaptureFlow(AskEnvisionType.AskEnvision)
    }
}
