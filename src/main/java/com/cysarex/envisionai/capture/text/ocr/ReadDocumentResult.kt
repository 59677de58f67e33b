/*
 * Pairs a locale string with the document's paragraph strings; @Keep stops code shrinkers from
 * removing or renaming it.
 */
package com.cysarex.envisionai.capture.text.ocr

import androidx.annotation.Keep

@Keep
data class ReadDocumentResult(
    val locale: String,
    val paragraphs: List<String>
)
