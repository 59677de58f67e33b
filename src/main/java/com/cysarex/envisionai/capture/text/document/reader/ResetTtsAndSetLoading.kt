package com.cysarex.envisionai.capture.text.document.reader

/**
 * Resets TTS and shows the loading state.
 */
internal fun resetTtsAndSetLoading(fragment: DocumentReaderFragment) {
    // TTS is reset first, so loading shows only after resetTts returns.
    fragment.resetTts()
    fragment.setLoading(true)
}
