/*
 * Model of an OCR reply whose paragraphs carry a headline flag, language and text; only the outer
 * response and Paragraph fields are non-null.
 */
package com.cysarex.envisionai.capture.text.ocr

import androidx.annotation.Keep

@Keep
data class OcrResponseLp(
    val response: Response
) {
    @Keep
    data class Response(
        val id: String?,
        val method: String?,
        val paragraphs: List<Paragraph>?,
        val platform: String?,
        val message: String?
    ) {
        @Keep
        data class Paragraph(
            val isheadline: Boolean,
            val language: String,
            val paragraph: String
        )
    }
}
