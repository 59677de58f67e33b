/*
 * A title string with optional announcement text.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class TitleValue(
        val title: String, val announce: String?
) {
}
