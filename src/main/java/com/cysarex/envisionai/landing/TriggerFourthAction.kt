/*
 * Callback that stops detection on the fragment's instant text view model.
 */
package com.cysarex.envisionai.landing

internal class TriggerFourthAction(private val fragment: LandingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.instantTextViewModel.stopDetection()
    }
}
