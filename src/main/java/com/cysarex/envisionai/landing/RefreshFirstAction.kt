/*
 * Invoking it refreshes the fragment's barcodeScanViewModel and does nothing else.
 */
package com.cysarex.envisionai.landing

private class RefreshFirstAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.barcodeScanViewModel.refresh()
    }
}
