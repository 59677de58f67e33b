/*
 * Runs OCR and a scene description on the same image bytes and shows both in the view together.
 * Each public call starts its own asynchronous job whose callback stores a SpannableString in one
 * of two shared fields and then checks readiness. Results appear once both fields are set,
 * whichever finishes last, so the two calls can be made in either order.
 */
package com.cysarex.envisionai.capture.file.image

import android.text.SpannableString
import com.google.firebase.analytics.FirebaseAnalytics
import com.cysarex.common.languageutils.LanguageUtils
import com.cysarex.common.languageutils.TranslationHelper
import com.cysarex.envisionai.capture.image.scene.SceneDescriber
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import org.jetbrains.anko.doAsync
import java.util.Locale

internal class IntentImagePresenter(
    private val sceneDescriber: SceneDescriber,
    private val ocrTextDetector: OcrTextDetector,
    private val analytics: FirebaseAnalytics,
    private val view: ImageResultView
) {
    private var ocrText: SpannableString? = null
    private var sceneDescription: SpannableString? = null

    init {
        val mLanguageUtils = LanguageUtils()
    }

    private fun ocrCallback(byteArray: ByteArray, processText: (SpannableString) -> Unit) {
        // Detection starts inside doAsync, so ocrCallback returns without waiting for the result.
        doAsync {
            ocrTextDetector.detectText(translate = false, translateFrom = "", translateTo = "", imageByteArray = byteArray) { response ->
                if (response.texts != null) {
                    val textDetectionResultsBuilder = StringBuilder()
                    // Each detected item's text is followed by a blank line, e.g. items "A" and
                    // "B" give "A\n\nB\n\n".
                    response.texts.forEach { textItem -> textDetectionResultsBuilder.append("${textItem.text}\n\n") }
                    val textToSpeak = LanguageUtils.translate(textDetectionResultsBuilder.toString(), response.language)
                    processText(textToSpeak)
                } else {
                    // When the text list is missing, the error message or a fixed fallback is
                    // still handed to processText, so ocrText gets set and a failed OCR does not
                    // hold up publishing.
                    val message: String = response.error?.message ?: "Error Loading Text"
                    processText(LanguageUtils.translate(message, "en"))
                }
            }
        }
    }

    // Shows the results only once both the OCR text and the scene description are available
    private fun publishResultsIfReady() {
        // The fields are never cleared, so a later callback for either part shows the results
        // again and logs another event.
        if (ocrText != null && sceneDescription != null) {
            view.showResults(ocrText!!, sceneDescription!!)
            analytics.logEvent("image_from_intent", null)
        }
    }

    fun analyzeScene(byteArray: ByteArray) {
        sceneDescriber.describeScene(byteArray) { response ->
            val targetLanguageCode = Locale.getDefault().language
            // The service is asked for English, so only non-English device languages go through
            // TranslationHelper; e.g. "fr" has the text translated from "en" to "fr" before it is
            // stored.
            if (targetLanguageCode == "en") {
                // No Translation Necessary
                sceneDescription = LanguageUtils.translate(response, targetLanguageCode)
                publishResultsIfReady()
            } else {
                val translationHelper = TranslationHelper()
                translationHelper.translate(response, "en", targetLanguageCode) { translatedText ->
                    sceneDescription = LanguageUtils.translate(translatedText, targetLanguageCode)
                    publishResultsIfReady()
                }
            }
        }
    }

    fun captureText(byteArray: ByteArray) {
        ocrCallback(byteArray) { response ->
            ocrText = response
            publishResultsIfReady()
        }
    }
}
