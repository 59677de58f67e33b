/*
 * Model of a column-detection reply: a locale plus paragraphs, each with a language and text, all
 * nullable.
 */
package com.cysarex.envisionai.capture.text.ocr

import androidx.annotation.Keep

@Keep
data class ColumnDetectionResponse(
    val response: Response?
) {

    @Keep
    data class Response(
        val locale: String?,
        val paragraphs: List<Paragraph>?
    ) {

        @Keep
        data class Paragraph(
            val language: String?,
            val paragraph: String?
        )
    }
}
