package com.cysarex.envisionai

import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import androidx.navigation.NavController
import com.cysarex.envisionai.capture.text.document.reader.DocumentReaderFragment

/**
 * Opens the document reader on a file the user picked in another app ([receivedIntent] false,
 * invocation source "import") or sent to this one ("share"). Call it on the main thread.
 */
internal suspend fun launchDocumentReader(
    activity: MainActivity,
    mode: DocumentReaderFragment.DocumentReaderMode,
    navigationController: NavController,
    filePath: String,
    receivedIntent: Boolean
) {
    val args = Bundle().apply {
        putString("reader_mode", mode.name)
        putString("invocation_source", if (receivedIntent) "share" else "import")
        // A file's own URI has no provider to ask: its extension tells the type.
        putString("mime_type", activity.contentResolver.getType(Uri.parse(filePath))
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(filePath)) ?: "")
        putString("uri", filePath)
        putString("document_id", filePath.hashCode().toString())
    }
    navigationController.navigate(R.id.documentReaderFragment, args)
}
