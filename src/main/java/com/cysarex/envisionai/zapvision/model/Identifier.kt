/*
 * Describes an identifier by its type and value, with optional additional details.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Identifier(
    val type: String,
    val value: String,
    val additional: Additional?
)
