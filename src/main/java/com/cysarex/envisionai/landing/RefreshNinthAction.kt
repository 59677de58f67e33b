/*
 * Invoking it refreshes the fragment's objectDetectionViewModel and does nothing else.
 */
package com.cysarex.envisionai.landing

private class RefreshNinthAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.objectDetectionViewModel.refresh()
    }
}
