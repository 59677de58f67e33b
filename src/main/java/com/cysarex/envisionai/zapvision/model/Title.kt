/*
 * A localized title with a locale, a Value, and an optional map of named Variant entries.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Title(
        val locale: String, val value: Value, @Json(name = "variants") val variants: Map<String,
        Variant>?
) {
}
