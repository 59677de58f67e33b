package com.cysarex.envisionai.capture.text.document.reader

/**
 * Callback used in `registerObservers()` that does nothing.
 */
internal object RegisterObserversNoOp : () -> Unit {
    /**
     * Empty body, so invoking this callback leaves the fragment unchanged.
     */
    fun noOp() {
        
    }

    override fun invoke() = noOp()
}
