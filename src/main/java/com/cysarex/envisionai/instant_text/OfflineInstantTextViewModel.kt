/*
 * Runs on-device text recognition on camera frames and tags each recognised text block with an
 * on-device language identification. processImage wraps one offlineScan call in a flow, and
 * offlineScan first lets prepareRecognizer rebuild the recognizer when the requested language
 * changes. The recognizer and identifier are kept across frames and released in onCleared.
 */
package com.cysarex.envisionai.instant_text

import android.media.Image
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognizer
import com.cysarex.common.languageutils.OfflineLanguageHandler
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import com.cysarex.envisionai.instant_text.online.InstantTextResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

class OfflineInstantTextViewModel : BaseAnalyzerViewModel<List<InstantTextResult>>() {

    private val languageIdentifier: LanguageIdentifier = LanguageIdentification.getClient()

    private var textRecognizer: TextRecognizer? = null
    private var lastLanguage: String = ""

    /**
     * Relies on offlineScan's default "en", so analyzer frames always use the Latin-script
     * recognizer.
     */
    override fun processImage(image: Image, rotation: Int): Flow<List<InstantTextResult>> =
        flow {
            emit(offlineScan(image, rotation))
        }

    suspend fun offlineScan(
        image: Image,
        rotation: Int,
        language: String = "en"
    ): List<InstantTextResult> {
        prepareRecognizer(language)
        val inputImage = InputImage.fromMediaImage(image, rotation)
        val result = textRecognizer!!.process(inputImage).await()
        val resultList = mutableListOf<InstantTextResult>()
        // A blank overall result returns an empty list without calling the language identifier.
        if (result.text.isBlank()) {
            return resultList
        }
        // Each block's identification is awaited before the next, so results keep the recognizer's
        // block order.
        for (textBlock in result.textBlocks) {
            val blockLanguage =
                languageIdentifier.identifyLanguage(textBlock.text).await()
            resultList.add(InstantTextResult(blockLanguage, textBlock.text))
        }
        return resultList
    }

    private fun prepareRecognizer(language: String) {
        // A null recognizer forces creation on the first call; afterwards it is rebuilt only on a
        // language change, e.g. "en" then "dv" switches from Latn to Deva.
        if (textRecognizer == null || lastLanguage != language) {
            val selectedScript: OfflineLanguageHandler.Script = when (language) {
                "fe" -> { // Japanese
                    OfflineLanguageHandler.scriptForCode("Jpan")
                }
                "dv" -> { // Devanagari
                    OfflineLanguageHandler.scriptForCode("Deva")
                }
                else -> {
                    OfflineLanguageHandler.scriptForCode("Latn")
                }
            }
            // The old recognizer is closed before being replaced so its resources are released.
            textRecognizer?.close()
            textRecognizer = OfflineLanguageHandler.getTextRecognizer(selectedScript)
            lastLanguage = language
        }
    }

    fun onScriptSelected(script: OfflineLanguageHandler.Script) {
        start()
    }

    override fun onCleared() {
        super.onCleared()
        textRecognizer?.close()
        textRecognizer = null
        languageIdentifier.close()
    }
}
