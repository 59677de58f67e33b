/*
 * Pairs a key string with a data string, and both are required when parsed.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class IdDerivation(
    val key: String,
    val data: String
)
