/*
 * Pairs a locale string with a required Either value and optional named variants.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LocaleValue(
    val locale: String,

    val value: Either,

    val variants: Map<String, TitleValue>?
)
