/*
 * Pairs a locale string with a description string; ScriptDetectionViewModel emits lists of these.
 */
package com.cysarex.envisionai.instant_text.online

import androidx.annotation.Keep

@Keep
data class InstantTextResult(
    val locale: String,
    val description: String,
)
