/*
 * Holds a text description together with its locale string.
 */
package com.cysarex.envisionai.capture.text.instanttext

import androidx.annotation.Keep

@Keep
data class InstantTextResult(
    val locale: String,
    val description: String
)
