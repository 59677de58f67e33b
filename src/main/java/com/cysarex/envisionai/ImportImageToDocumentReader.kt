/*
 * Opens the image at filePath in the document reader in external-image mode, then logs an image
 * import to both analytics trackers.
 */
package com.cysarex.envisionai

import androidx.navigation.NavController
import com.cysarex.envisionai.capture.text.document.reader.DocumentReaderFragment

internal suspend fun importImageToDocumentReader(
    activity: MainActivity,
    navigationController: NavController,
    filePath: String,
    receivedIntent: Boolean
) {
    launchDocumentReader(activity, DocumentReaderFragment.DocumentReaderMode.EXTERNAL_IMAGE, navigationController, filePath, receivedIntent)
    // These calls run only after the launch call returns, so an exception thrown by the launch
    // skips both import events.
    activity.analyticsWrapper.importFilesEvent("image")
    activity.mixpanelWrapper.trackWithProperty("Import Files", "file_type", "image")
}
