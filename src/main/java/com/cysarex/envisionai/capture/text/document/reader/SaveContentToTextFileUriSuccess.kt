/*
 * Reports a finished text export: it shows the saved_text toast, lets the fragment offer feedback
 * for EXPORT_TEXT with a no-op callback, and tracks an "Export File" success event for txt.
 */
package com.cysarex.envisionai.capture.text.document.reader

import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter
import com.cysarex.envisionai.R

internal class SaveContentToTextFileUriSuccess(
    private val fragment: DocumentReaderFragment
) {
    fun report() {
        // Notify the user that the file has been saved
        val message = fragment.getString(R.string.saved_text)
        fragment.showToastFor(message)
        fragment.maybeShowFeedbackFor(FeatureFeedbackActionCounter.Actions.EXPORT_TEXT) {}
        fragment.getMixpanelFor().track(
            "Export File",
            mapOf(
                "status" to "success",
                "file_type" to "txt"
            )
        )
    }
}
