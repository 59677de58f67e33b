/*
 * Offers the converted text to other apps through the system share chooser; on failure it logs,
 * tracks a failed sharesheet export, and warns the user when the text was too large to pass.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.Intent
import android.os.TransactionTooLargeException
import app.resources2.StyleIds
import timber.log.Timber

internal fun shareProcessedText(fragment: DocumentReaderFragment) {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, fragment.convertedText)
    }

    try {
        fragment.startActivity(Intent.createChooser(sendIntent, "share via"))
    } catch (e: TransactionTooLargeException) {
        Timber.d(e, "shareProcessText: text too large")
        showToastFor(fragment, fragment.getString(StyleIds.shareTextTooLarge))
        getMixpanelFor(fragment).trackEvent("Export File", mapOf("status" to "fail", "file_type" to "sharesheet"))
    } catch (e: Exception) {
        Timber.d(e, "shareProcessText: Failure")
        // The too-large error can also arrive wrapped as the cause of another exception, so the
        // cause is checked before showing the same toast.
        if (e.cause is TransactionTooLargeException) showToastFor(fragment, fragment.getString(StyleIds.shareTextTooLarge))
        getMixpanelFor(fragment).trackEvent("Export File", mapOf("status" to "fail", "file_type" to "sharesheet"))
    }
}
