/*
 * No-op callback: invoking it does nothing and returns Unit.
 */
package com.cysarex.envisionai.capture.text.document.reader

private object EmptyCallbackOnViewCreated12 : () -> Unit {
    override fun invoke() {}
}
