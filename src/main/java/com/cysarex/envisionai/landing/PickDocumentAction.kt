/*
 * Refreshes the landing view state and deselects the current feature. It then launches a chooser
 * on the host activity for PDF, DOCX or EPUB files under request code 1001.
 */
package com.cysarex.envisionai.landing

import android.content.Intent
import com.cysarex.envisionai.capture.text.MIME_TYPES
import logging.AppLog

internal class PickDocumentAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.landingScreenViewModel.setViewState(LandingState.Refresh)
        // The !! throws when no feature is currently selected.
        fragment.landingScreenViewModel.deselectFeature(fragment.landingScreenViewModel.getSelectedFeature()!!)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf(
            MIME_TYPES.PDF.type,
            MIME_TYPES.DOCX.type,
            MIME_TYPES.EPUB.type
        )
        AppLog.log("DocumentLibrary.onViewCreated: $mimeTypes")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.type = "*/*"
        fragment.activity?.startActivityForResult(Intent.createChooser(intent, "Choose File"), 1001)
    }
}
