/*
 * Holds the optional derivation details that an Identifier carries in its additional member.
 */
package com.cysarex.envisionai.zapvision.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Additional(
    val idDerivation: IdDerivation?
)
