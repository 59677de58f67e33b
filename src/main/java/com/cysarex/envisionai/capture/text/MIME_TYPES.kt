/*
 * Maps the supported document kinds to their standard MIME type strings.
 */
package com.cysarex.envisionai.capture.text

enum class MIME_TYPES(val type: String) {
    PDF("application/pdf"),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    EPUB("application/epub+zip")
}
