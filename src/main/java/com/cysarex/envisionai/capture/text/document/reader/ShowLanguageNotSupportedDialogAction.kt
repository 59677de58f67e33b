/*
 * Navigates from the document reader to the language-not-supported destination using the generated
 * navigation action when invoked.
 */
package com.cysarex.envisionai.capture.text.document.reader

import androidx.navigation.fragment.findNavController

private class ShowLanguageNotSupportedDialogAction(
    private val fragment: DocumentReaderFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigate(DocumentReaderFragmentDirections.actionLanguageNotSupported())
    }
}
