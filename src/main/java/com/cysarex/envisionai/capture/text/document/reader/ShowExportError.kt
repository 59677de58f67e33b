/*
 * Looks up the export-failed string from the fragment's resources and shows it to the user as a
 * toast.
 */
package com.cysarex.envisionai.capture.text.document.reader

/**
 * Shows the export error message.
 */
internal fun showExportError(fragment: DocumentReaderFragment) {
    val msg = fragment.getString(com.cysarex.envisionai.R.string.document_reader_export_failed)
    fragment.showToast(msg)
}
