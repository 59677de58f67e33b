/*
 * Describes the JSON body of a Google Cloud Vision request: a list of requests, each pairing
 * features with an image whose content string is sent as given. A Feature's type defaults to
 * TEXT_DETECTION.
 */
package com.cysarex.envisionai.instant_text.online

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Pojo for Google cloud vision API request
 */
@Keep
data class GcvRequestPojo(
    @Json(name = "requests")
    val requests: List<Request>,
) {
    @Keep
    data class Request(
        @Json(name = "features")
        val features: List<Feature>,
        @Json(name = "image")
        val image: Image,
    ) {
        @Keep
        data class Feature(
            @Json(name = "type")
            val type: String = "TEXT_DETECTION",
        )

        @Keep
        data class Image(
            @Json(name = "content")
            val content: String,
        )
    }
}
