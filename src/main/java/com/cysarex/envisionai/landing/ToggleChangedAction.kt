/*
 * Starts the progress handler on true and stops it on false, then passes the same flag to
 * setListening.
 */
package com.cysarex.envisionai.landing

private class ToggleChangedAction(private val fragment: LandingFragment) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        if (state) {
            fragment.progressHandler.start()
        } else {
            fragment.progressHandler.stop()
        }
        fragment.speechViewModel.setListening(state)
    }
}
