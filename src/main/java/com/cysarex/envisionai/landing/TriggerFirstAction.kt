/*
 * Callback that starts the fragment's face view model on each invocation.
 */
package com.cysarex.envisionai.landing

internal class TriggerFirstAction(private val fragment: LandingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.faceViewModel.start()
    }
}
