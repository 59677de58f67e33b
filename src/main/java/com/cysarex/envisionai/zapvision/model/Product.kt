/*
 * A product record with a code, a title and untyped classifications; distance is mutable and
 * defaults to 0.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Product(
    val code: Int, val title: Title,
    val classifications: List<Any>,
    var distance: Float = 0f
) {
}
