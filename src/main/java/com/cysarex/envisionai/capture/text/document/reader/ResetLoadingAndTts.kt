package com.cysarex.envisionai.capture.text.document.reader

/**
 * Hides the loading state and stops TTS.
 */
internal fun resetLoadingAndTts(fragment: DocumentReaderFragment) {
    // Loading is hidden before TTS stops, and TTS is stopped here, not reset.
    fragment.setLoading(false)
    fragment.stopTts()
}
