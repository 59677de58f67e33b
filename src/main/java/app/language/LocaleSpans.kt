/*
 * Wraps text in a SpannableString and, when a language code is given, tags the whole text with
 * that locale.
 */
package app.language

import android.text.SpannableString
import android.text.style.LocaleSpan
import java.util.Locale

abstract class LocaleSpans {
    companion object Factory {
        fun createLocaleSpan(text: String, language: String?): SpannableString {
            val spannableString = SpannableString(text)
            language?.let {
                // Locale(String) takes the value as a language only, with no country or variant.
                val locale = Locale(it)
                spannableString.setSpan(LocaleSpan(locale), 0, text.length, 0)
            }
            return spannableString
        }
    }
}
