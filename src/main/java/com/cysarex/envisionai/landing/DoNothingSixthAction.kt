/*
 * A parameterless callback that ignores every invocation and returns nothing.
 */
package com.cysarex.envisionai.landing

internal object DoNothingSixthAction : () -> Unit {
    override fun invoke() {
        // No-op callback
    }
}
