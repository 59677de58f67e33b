/*
 * Invoking it refreshes the fragment's zapvisionScanViewModel and does nothing else.
 */
package com.cysarex.envisionai.landing

private class RefreshEighthAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.zapvisionScanViewModel.refresh()
    }
}
