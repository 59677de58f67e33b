/*
 * Callback that calls start on the fragment's object detection view model.
 */
package com.cysarex.envisionai.landing

internal class TriggerThirdAction(private val fragment: LandingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.objectDetectionViewModel.start()
    }
}
