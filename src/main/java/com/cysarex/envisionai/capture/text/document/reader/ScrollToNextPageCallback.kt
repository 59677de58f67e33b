/*
 * Callback that advances the fragment's reader to the next page.
 */
package com.cysarex.envisionai.capture.text.document.reader

internal class ScrollToNextPageCallback(private val fragment: DocumentReaderFragment) : () -> Unit {
    override fun invoke() {
        fragment.scrollToNextPage()
    }
}
