/*
 * Writes the fragment's rendered text to a .txt file in the given directory, then switches to the
 * main thread to disable the save button, change its icon and show a confirmation toast. An
 * exception thrown during the write or the UI update is logged and swallowed.
 */
package com.cysarex.envisionai.capture.text.document

import com.cysarex.envisionai.R
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun DocumentCaptureFragment.saveTextToFile(directory: File) {
    // Refreshes the processed text from the rendered view first, so the file holds what is
    // currently shown.
    setProcessedText(convertRenderedTextToString())
    val documentTitle = getDocumentTitle() ?: createFileName()
    // An existing file with the same name is overwritten.
    val newFile = File(directory, "$documentTitle.txt")
    Timber.e("saveTextToFile: ${newFile.name}")

    FileOutputStream(newFile).use { fos ->
        try {
            fos.write(getProcessedText()?.toByteArray(Charset.defaultCharset()))
            withContext(Dispatchers.Main) {
                binding.btnSave.isClickable = false
                binding.btnSave.setImageResource(R.drawable.ic_baseline_save_alt_24)

                Toaster.show(
                    requireContext(),
                    getString(R.string.msg_file_saved)
                )
            }
        } catch (e: Exception) {
            Timber.d(e, "saveTextToFile: ")
        }
    }
}
