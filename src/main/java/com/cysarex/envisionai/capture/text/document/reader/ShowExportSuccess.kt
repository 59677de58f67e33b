package com.cysarex.envisionai.capture.text.document.reader

import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter

/**
 * Shows the export success message, offers feedback and tracks the export event.
 */
internal fun showExportSuccess(fragment: DocumentReaderFragment) {
    val msg = fragment.getString(com.cysarex.envisionai.R.string.document_reader_export_success)
    fragment.showToast(msg)
    // Empty lambda, so nothing runs after the feedback step.
    fragment.maybeShowFeedback(FeatureFeedbackActionCounter.Actions.EXPORT_TEXT) {}
    // Only the PDF export reports through here, so it is tracked with file_type pdf.
    fragment.mixpanel.trackEvent("Export File", mapOf("status" to "success", "file_type" to "pdf"))
}
