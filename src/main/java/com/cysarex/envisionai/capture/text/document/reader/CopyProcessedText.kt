/*
 * Copies the fragment's converted text to the system clipboard as plain text, then reports the
 * outcome with a toast and an "Export File" analytics event whose status is success or fail.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.TransactionTooLargeException
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter
import com.cysarex.envisionai.R
import timber.log.Timber

internal suspend fun DocumentReaderFragment.copyProcessedText() {
    // The unchecked cast throws if the fragment has no context, and that exception escapes before
    // the try block.
    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Envision Text", convertedText)
    try {
        // setPrimaryClip can wrap a binder TransactionTooLargeException in a RuntimeException;
        // unwrapping it sends the failure to the catch below that shows the too-long message, not
        // the generic error.
        try { clipboard.setPrimaryClip(clip) } catch (e: RuntimeException) { throw (e.cause as? TransactionTooLargeException) ?: e }
        val message = getString(R.string.copy_to_clipboard_toast)
        showToast(message)
        maybeShowFeedback(FeatureFeedbackActionCounter.Actions.EXPORT_TEXT) {}
        mixpanel.trackEvent(
            "Export File",
            mapOf("status" to "success", "file_type" to "clipboard")
        )
    } catch (e: TransactionTooLargeException) {
        Timber.d(e, "copyProcessedText: text too large to copy")
        val message = getString(R.string.copy_to_clipboard_error_too_long_toast)
        showToast(message)
        mixpanel.trackEvent(
            "Export File",
            mapOf("status" to "fail", "file_type" to "clipboard")
        )
    } catch (e: Exception) {
        Timber.d(e, "copyProcessedText: error")
        val message = getString(R.string.copy_to_clipboard_error_toast)
        showToast(message)
        mixpanel.trackEvent(
            "Export File",
            mapOf("status" to "fail", "file_type" to "clipboard")
        )
    }
}
