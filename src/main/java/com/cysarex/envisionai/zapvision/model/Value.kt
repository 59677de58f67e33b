package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/** A category title's text. */
@JsonClass(generateAdapter = true)
@Keep
data class Value(val title: String)
