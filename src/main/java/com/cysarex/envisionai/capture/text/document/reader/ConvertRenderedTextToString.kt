/*
 * Only clears the fragment's loading flag; no text conversion happens here.
 */
package com.cysarex.envisionai.capture.text.document.reader

private suspend fun DocumentReaderFragment.convertRenderedTextToString() {
    isLoading = false
}
