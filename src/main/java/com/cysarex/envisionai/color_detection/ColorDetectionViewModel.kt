/*
 * Turns a camera Image into a spoken-ready color name: after a one-second pause it converts the
 * frame, with its rotation, to a bitmap, JPEG-encodes it for ColorDetector, then emits the name,
 * translated when the device language isn't English.
 */
package com.cysarex.envisionai.color_detection

import android.media.Image
import app.media.toJpegBytes
import app.media.yuvImageToBitmap
import com.cysarex.common.languageutils.TranslationHelper
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import detection.ColorDetector
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.AppLog

class ColorDetectionViewModel : BaseAnalyzerViewModel<String?>() {

    private val translationHelper = TranslationHelper()

    private val colorDetector = ColorDetector()

    override fun processImage(mediaImage: Image, rotation: Int): Flow<String?> = flow {
        // The pause comes before any decoding, so each result is emitted at least a second after
        // collection begins.
        delay(1000)
        val bitmap = mediaImage.yuvImageToBitmap(rotation)
        val colorName = colorDetector.detect(
            imageBytes = bitmap.toJpegBytes(),
            width = bitmap.width,
            height = bitmap.height
        )

        emit(translateColorName(colorName))

    }

    fun restart() {
        stop()
    }

    private suspend fun translateColorName(colorName: String): String {
        val message: String
        val currentLocale = Locale.getDefault().language
        // Only the language code is compared, so en-US and en-GB skip translation, while fr sends
        // the name through translate("en" to "fr").
        if (currentLocale.equals("en", ignoreCase = true)) {
            message = colorName
        } else {
            AppLog.log("detectColor: Default locale is not english, $currentLocale")
            message = translationHelper.translate(colorName, "en", currentLocale)
            AppLog.log("detectColor: colorName (translated) $message")
        }
        return message
    }
}
