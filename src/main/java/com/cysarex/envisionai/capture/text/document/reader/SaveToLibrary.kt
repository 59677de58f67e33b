/*
 * A no-op callback object, usable wherever a () -> Unit is required.
 */
package com.cysarex.envisionai.capture.text.document.reader

/**
 * Empty callback.
 */
private object SaveToLibrary : () -> Unit {
    override fun invoke() {}
}
