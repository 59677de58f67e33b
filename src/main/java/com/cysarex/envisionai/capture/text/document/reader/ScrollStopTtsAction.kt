package com.cysarex.envisionai.capture.text.document.reader

/**
 * No-arg action run from the scroll listener of [DocumentReaderFragment] that stops TTS.
 */
internal class ScrollStopTtsAction(private val fragment: DocumentReaderFragment) : () -> Unit {
    fun runScrollAction() {
        fragment.stopTts()
    }

    /**
     * Delegates, so the scroll listener can call this instance like a plain function.
     */
    override fun invoke() {
        runScrollAction()
    }
}
