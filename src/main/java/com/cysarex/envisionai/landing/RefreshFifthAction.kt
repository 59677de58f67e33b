/*
 * Invoking it refreshes the fragment's faceViewModel and does nothing else.
 */
package com.cysarex.envisionai.landing

private class RefreshFifthAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.faceViewModel.refresh()
    }
}
