/*
 * Model pairing a required ReadDocumentResult with an optional message.
 */
package com.cysarex.envisionai.capture.text.ocr

import androidx.annotation.Keep

@Keep
data class OcrResponse(
    val response: ReadDocumentResult,
    val message: String?
)
