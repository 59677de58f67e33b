/*
 * Starts the fragment's capture flow with the Short ask type whenever the callback runs.
 */
package com.cysarex.envisionai.landing

import com.cysarex.envisionai.ask_envision.AskEnvisionType

private class ShowAskEnvisionShortAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.startCaptureFlow(AskEnvisionType.Short)
    }
}
