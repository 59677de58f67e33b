/*
 * Describes one titled entry whose children list can hold further entries of the same type, which
 * forms a tree.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Information(
    val title: LocaleValue,
    val value: LocaleValue?,
    val children: List<Information>?,
    val standardValue: String?,
    val url: String?
)
