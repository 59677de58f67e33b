package app.common

import android.text.SpannableString

/** A block of a page's text; [style] holds "heading" for a heading, [recognizedLanguage] its language code. */
data class OcrTextBlock(
    val text: SpannableString,
    val style: String = "",
    val recognizedLanguage: String = "",
) {
    val type: String get() = style
    val tag: String get() = style
    val language: String get() = recognizedLanguage
    val languageCode: String get() = recognizedLanguage
}
