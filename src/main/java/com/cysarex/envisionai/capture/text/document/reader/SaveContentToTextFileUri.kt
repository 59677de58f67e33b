/*
 * Writes the document's converted text into a file opened through a ParcelFileDescriptor, records
 * the export in analytics, and notifies the fragment on the main thread once the write succeeds.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.os.ParcelFileDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.FileOutputStream
import java.nio.charset.Charset

internal suspend fun saveContentToTextFileUri(
    fragment: DocumentReaderFragment,
    descriptor: ParcelFileDescriptor?,
) {
    // With no descriptor nothing is written or tracked.
    if (descriptor == null) return
    val fileOutputStream = FileOutputStream(descriptor.fileDescriptor)
    getAnalyticsWrapperFor(fragment).saveDocumentOutput("txt")
    val convertedText = fragment.convertRenderedText()
    fragment.convertedText = convertedText
    try {
        // A null text makes the write fail, which is reported as a failed export
        fileOutputStream.write(fragment.convertedText?.toByteArray(Charset.defaultCharset()))
        // Completion touches the UI, so it is switched to the main dispatcher whatever dispatcher
        // the caller runs on.
        withContext(Dispatchers.Main) {
            fragment.saveTextFileCompletion()
        }
    } catch (e: Exception) {
        Timber.d(e, "saveTextToFile: ")
        getMixpanelFor(fragment).trackEvent("Export File", mapOf("status" to "fail", "file_type" to "txt"))
    } finally {
        // Closed on success and failure alike.
        fileOutputStream.close()
        descriptor.close()
    }
}
