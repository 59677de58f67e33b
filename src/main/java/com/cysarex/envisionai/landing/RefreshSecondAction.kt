/*
 * Invoking it refreshes the fragment's colorDetectionViewModel and does nothing else.
 */
package com.cysarex.envisionai.landing

private class RefreshSecondAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.colorDetectionViewModel.refresh()
    }
}
