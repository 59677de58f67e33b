/*
 * Wraps a map from string codes to Product, filled from a JSON object.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ZapCategoriesPojo(
    val byCode: Map<String, Product>,
)
