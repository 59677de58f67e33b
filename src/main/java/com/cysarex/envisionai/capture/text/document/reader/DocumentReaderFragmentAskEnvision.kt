/*
 * Navigates from the document reader to the Ask Envision screen, passing the shared text as the
 * document with type "text".
 */
package com.cysarex.envisionai.capture.text.document.reader

import androidx.navigation.fragment.findNavController

internal fun DocumentReaderFragment.navigateToAskEnvision(sharedText: String) {
    findNavController().navigate(
        ActionDocumentReaderFragmentDirections.toAskEnvisionFragment(
            document = sharedText,
            type = "text"
        )
    )
}
