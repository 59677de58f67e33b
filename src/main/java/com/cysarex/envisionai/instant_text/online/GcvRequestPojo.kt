package com.cysarex.envisionai.instant_text.online

import androidx.annotation.Keep
import gn.b_2

/**
 * Pojo for Google cloud vision API request
 */
@Keep
data class GcvRequestPojo(
    @b_2(name = "requests")
    val requests: List<Request>,
) {
    @Keep
    data class Request(
        @b_2(name = "features")
        val features: List<Feature>,
        @b_2(name = "image")
        val image: Image,
    ) {
        /**
         * Feature() with no arguments requests TEXT_DETECTION.
         */
        @Keep
        data class Feature(
            @b_2(name = "type")
            val type: String = "TEXT_DETECTION",
        )

        @Keep
        data class Image(
            @b_2(name = "content")
            val content: String,
        )
    }
}
