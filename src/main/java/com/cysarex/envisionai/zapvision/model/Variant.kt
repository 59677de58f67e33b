package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/** A category title's text in one other language. */
@JsonClass(generateAdapter = true)
@Keep
data class Variant(val title: String)
