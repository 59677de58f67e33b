/*
 * No-op callback; invoking it has no effect at all.
 */
package com.cysarex.envisionai.capture.text.document.reader

private object EmptyCallbackOnViewCreated19 : () -> Unit {
    override fun invoke() {}
}
