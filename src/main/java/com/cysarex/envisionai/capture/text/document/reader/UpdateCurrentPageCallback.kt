/*
 * Opens the go-to-page dialog, passing it the fragment's page count.
 */
package com.cysarex.envisionai.capture.text.document.reader

internal class UpdateCurrentPageCallback(private val fragment: DocumentReaderFragment) : () -> Unit {
    override fun invoke() {
        fragment.showGoToPageDialog(fragment.pageCount)
    }
}
