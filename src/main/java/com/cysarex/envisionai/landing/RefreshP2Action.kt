/*
 * Invoking it refreshes the fragment's colorDetectionViewModel and does nothing else.
 */
package com.cysarex.envisionai.landing

private class RefreshP2Action(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.colorDetectionViewModel.refresh()
    }
}
