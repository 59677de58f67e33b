/*
 * Forwards each chosen document process action to the fragment's processWithCreditCheck.
 */
package com.cysarex.envisionai.capture.text.document.reader

internal class ProcessActionCallback(private val fragment: DocumentReaderFragment) :
    (DocumentReaderFragment.DocumentProcessActions) -> Unit {
    override fun invoke(it: DocumentReaderFragment.DocumentProcessActions) {
        fragment.processWithCreditCheck(it)
    }
}
