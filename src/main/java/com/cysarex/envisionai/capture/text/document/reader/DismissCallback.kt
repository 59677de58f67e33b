/*
 * Function object that rescans the fragment's current page when invoked as a dismiss callback.
 */
package com.cysarex.envisionai.capture.text.document.reader

internal class DismissCallback(private val fragment: DocumentReaderFragment) : () -> Unit {
    override fun invoke() {
        fragment.rescanCurrentPage()
    }
}
