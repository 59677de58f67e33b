/*
 * Runs syncFromGlasses for the current uid, which must be non-null, then sets the landing state to
 * Closed.
 */
package com.cysarex.envisionai.landing

internal class SubmitTextAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.landingScreenViewModel.syncFromGlasses(fragment.firebaseAuth.uid!!)
        fragment.landingScreenViewModel.setViewState(LandingState.Closed)
    }
}
