package com.cysarex.common.languageutils

import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * Translates text on the device with ML Kit Translate: the model pair is downloaded when needed,
 * and one translator is kept for each pair of languages.
 */
class TranslationHelper {

    private val translators = HashMap<Pair<String, String>, com.google.mlkit.nl.translate.Translator>()

    /** The languages a page can be translated into, as ML Kit's language codes. */
    fun getLanguageCodes(): List<String> = TranslateLanguage.getAllLanguages()

    /** A language ML Kit cannot translate from or into, or a pair whose model cannot be downloaded, leaves the text as it is. */
    suspend fun translate(text: String, sourceLanguage: String, targetLanguage: String): String {
        val source = TranslateLanguage.fromLanguageTag(sourceLanguage) ?: return text
        val target = TranslateLanguage.fromLanguageTag(targetLanguage) ?: return text
        if (source == target || text.isBlank()) return text
        val translator = translators.getOrPut(source to target) {
            Translation.getClient(TranslatorOptions.Builder().setSourceLanguage(source).setTargetLanguage(target).build())
        }
        // A cancelled caller (a page bind replaced by a newer one) stops here rather than going on with the text.
        if (runCatching { translator.downloadModelIfNeeded().await() }.onFailure { if (it is CancellationException) throw it }.isFailure) return text
        return translator.translate(text).await()
    }
}
