package com.cysarex.envisionai.capture.text.document.reader

/**
 * Dismissing scans the current page again.
 */
private class DismissCallback(private val fragment: DocumentReaderFragment) : () -> Unit {
    override fun invoke() {
        fragment.rescanCurrentPage()
    }
}
