package com.cysarex.common.languageutils

import app.language.LanguagePojo
import app.push.review.ScriptLatinLanguages
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import java.util.Locale

/**
 * The languages instant text can be read in. A language is available offline when the on-device
 * recognizer reads its script; the Latin-script languages are those of [ScriptLatinLanguages].
 */
object OfflineLanguageHandler {

    /** The scripts of the on-device text recognizer, by ISO 15924 code. */
    enum class Script(val code: String) {
        LATIN("Latn"),
        DEVANAGARI("Deva"),
        JAPANESE("Jpan"),
        CHINESE("Hani"),
        KOREAN("Kore")
    }

    private val latinLanguages: List<String>
        get() = ScriptLatinLanguages.instance.scriptByLanguage.keys
            .map { it.toString() }
            .filter { !it.contains('-') }
            .sorted()

    /** Languages read online (no on-device recognizer reads their script): Hebrew through Cloud Vision, Russian through AWS Rekognition. */
    private val onlineLanguages = listOf("iw", "ru")

    fun scriptForCode(code: String): Script = Script.values().firstOrNull { it.code == code } ?: Script.LATIN

    fun getScript(code: String): Script = scriptForCode(code)

    fun getTextRecognizer(script: Script): TextRecognizer = TextRecognition.getClient()

    /** The language with this code; a language outside the Latin list is read online. */
    fun getLanguagePojo(code: String): LanguagePojo {
        val locale = Locale(code)
        val latin = code in latinLanguages
        return LanguagePojo(
            localName = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) },
            name = locale.getDisplayLanguage(Locale.ENGLISH),
            languageCode = code,
            script = if (latin) Script.LATIN.code else "",
            isAvailableOffline = latin
        )
    }

    fun getLanguage(code: String): LanguagePojo = getLanguagePojo(code)

    /** Every offline language, then those read online, the current one marked selected. */
    fun getLanguageList(currentCode: String): MutableList<LanguagePojo> =
        (latinLanguages + onlineLanguages).map { getLanguagePojo(it).apply { isSelected = languageCode == currentCode } }.toMutableList()

    fun getLanguages(currentCode: String): MutableList<LanguagePojo> = getLanguageList(currentCode)
}
