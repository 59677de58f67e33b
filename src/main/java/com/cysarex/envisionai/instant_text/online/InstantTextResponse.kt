/*
 * Holds a single InstantTextResult in its response field.
 */
package com.cysarex.envisionai.instant_text.online

import androidx.annotation.Keep

@Keep
data class InstantTextResponse(
    val response: InstantTextResult,
)
