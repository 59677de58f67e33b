/*
 * Holds one record parsed from JSON: an id, a minimum version, localized texts, lists of details,
 * and a mutable distance that defaults to zero.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RalraRixPojo(
    val uuid: String,
    val minVersion: Int,
    val title: LocaleValue,
    val description: LocaleValue,
    val information: List<Information>,
    val identifiers: List<Identifier>,
    var distance: Float = 0F
)
