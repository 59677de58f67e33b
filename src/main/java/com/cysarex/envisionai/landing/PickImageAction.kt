/*
 * Refreshes the landing state and deselects the current feature. It then asks the host activity to
 * pick an image through a chooser tagged with request code 1002.
 */
package com.cysarex.envisionai.landing

import android.content.Intent

internal class PickImageAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.landingScreenViewModel.setViewState(LandingState.Refresh)
        // The !! throws if no feature is selected.
        fragment.landingScreenViewModel.deselectFeature(fragment.landingScreenViewModel.getSelectedFeature()!!)
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        fragment.activity?.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1002)
    }
}
