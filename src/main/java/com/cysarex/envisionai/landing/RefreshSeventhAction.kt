/*
 * Invoking it makes the fragment's instantTextViewModel reload and does nothing else.
 */
package com.cysarex.envisionai.landing

private class RefreshSeventhAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.instantTextViewModel.reload()
    }
}
