/*
 * A parameterless callback whose invocation does nothing at all.
 */
package com.cysarex.envisionai.landing

internal object DoNothingAction : () -> Unit {
    override fun invoke() {
        // No-op callback
    }
}
