/*
 * Routes each camera frame to an offline or online text reader, depending on the script found in
 * it. processImage turns the frame into a square 800-pixel JPEG and asks the recognizer which
 * languages appear. If none appear, it emits an empty list. Otherwise a detected script selects
 * the offline scan, and a null script selects the online scan with the language last passed to
 * setCurrentOnlineLang. Both scans receive the original frame and rotation, not the JPEG bytes.
 */
package com.cysarex.envisionai.instant_text

import android.media.Image
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import com.cysarex.envisionai.instant_text.online.InstantTextResult
import com.cysarex.envisionai.instant_text.online.OnlineInstantTextViewModel
import app.media.toJpegBytes
import app.media.toSquareBitmap
import app.media.yuvImageToBitmap
import kotlinx.coroutines.flow.flow
import org.koin.core.component.inject
import scriptdetection.ScriptRecognizer

class ScriptDetectionViewModel(
    private val offlineInstantTextViewModel: OfflineInstantTextViewModel,
    private val onlineInstantTextViewModel: OnlineInstantTextViewModel,
) : BaseAnalyzerViewModel<List<InstantTextResult>>() {

    private val recognizer: ScriptRecognizer by inject()

    /**
     * setCurrentOnlineLang must run before any frame reaches the online scan, or reading this
     * lateinit field throws.
     */
    private lateinit var currentOnlineItLang: String

    override fun processImage(image: Image, rotationDegrees: Int) = flow<List<InstantTextResult>> {
        val bytes = image.yuvImageToBitmap(rotationDegrees).toSquareBitmap(800).toJpegBytes()

        val identifiedLanguages = recognizer.identifyLanguages(bytes)

        if (identifiedLanguages.languages.isEmpty()) {
            emit(emptyList())
            return@flow
        }

        // A script that can be read on-device goes to the offline model, anything else online
        val detectedScript = recognizer.detectScript(identifiedLanguages)
        if (detectedScript != null) {
            emit(offlineInstantTextViewModel.offlineScan(image, rotationDegrees, detectedScript))
        } else {
            emit(onlineInstantTextViewModel.onlineScan(image, rotationDegrees, currentOnlineItLang))
        }
    }

    fun setCurrentOnlineLang(currentLang: String) {
        currentOnlineItLang = currentLang
    }
}
