// Stand-in for ML Kit language identification (com.google.mlkit:language-id): ML Kit's native
// model cannot load on this host, so the identifier hands the text to Optimaize's n-gram language
// detector (com.optimaize.languagedetector, its 71 built-in profiles). As ML Kit does by default,
// it answers the most likely language's code when its confidence is at least 0.5, else "und".
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.optimaize.langdetect.LanguageDetector
import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader
import com.optimaize.langdetect.text.CommonTextObjectFactories
import java.util.concurrent.Executors

object LanguageIdentification {
    @JvmStatic
    fun getClient(): LanguageIdentifier = LanguageIdentifier()
}

class LanguageIdentifier internal constructor() {
    fun identifyLanguage(text: String): Task<String> = Tasks.call(worker) {
        // In lower case: the profiles' n-grams are mostly lower-case, so capitals read as other languages.
        val best = detector.getProbabilities(CommonTextObjectFactories.forDetectingShortCleanText().forText(text.lowercase()))
            .maxByOrNull { it.probability }
        if (best != null && best.probability >= 0.5) best.locale.language else "und"
    }

    /** Nothing native is held, so there is nothing to release. */
    fun close() {}

    private companion object {
        private val worker = Executors.newCachedThreadPool { Thread(it, "language-id").apply { isDaemon = true } }
        private val detector: LanguageDetector by lazy {
            LanguageDetectorBuilder.create(NgramExtractors.standard())
                .withProfiles(LanguageProfileReader().readAllBuiltIn()).build()
        }
    }
}
