// Stand-in for ML Kit Translate (com.google.mlkit:translate, not served; its on-device models are
// native): the language list and the client API the app calls. A translator hands the text on to
// Debian's apertium (`apertium -u eng-spa`), its mode named by the pair's ISO 639-3 codes; a pair
// whose mode is not installed (/usr/share/apertium/modes) has no model, and its download fails.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executors

object TranslateLanguage {
    private val codes = listOf(
        "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "fa",
        "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja", "ka", "kn",
        "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sq",
        "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh",
    )

    @JvmStatic
    fun getAllLanguages(): List<String> = codes

    @JvmStatic
    fun fromLanguageTag(tag: String): String? = tag.substringBefore('-').lowercase().takeIf { it in codes }
}

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = "en"
        private var target = "en"
        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build() = TranslatorOptions(source, target)
    }
}

class Translator internal constructor(options: TranslatorOptions) {
    private val mode = "${Locale(options.sourceLanguage).isO3Language}-${Locale(options.targetLanguage).isO3Language}"

    fun downloadModelIfNeeded(): Task<Void?> =
        if (File("/usr/share/apertium/modes/$mode.mode").exists()) Tasks.forResult(null)
        else Tasks.forException(IOException("No translation model for $mode"))

    fun translate(text: String): Task<String> = Tasks.call(worker) {
        val process = ProcessBuilder("apertium", "-u", mode).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        process.outputStream.use { it.write(text.toByteArray()) }
        val translation = process.inputStream.bufferedReader().readText().trimEnd()
        if (process.waitFor() != 0) throw IOException("apertium exited with ${process.exitValue()}")
        translation
    }

    private companion object {
        val worker = Executors.newCachedThreadPool { Thread(it, "translation").apply { isDaemon = true } }
    }
}

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions) = Translator(options)
}
