/*
 * Wraps a single instant-text result in its response field.
 */
package com.cysarex.envisionai.capture.text.instanttext

import androidx.annotation.Keep

@Keep
data class InstantTextResponse(
    val response: InstantTextResult
)
