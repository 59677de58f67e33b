/*
 * Paragraph styles; the type strings match the style names that parseEpubContent produces.
 */
package com.cysarex.envisionai.capture.text

enum class WORD_STYLE(val type: String) {
    HEADING("heading"),
    NORMAL("normal")
}
