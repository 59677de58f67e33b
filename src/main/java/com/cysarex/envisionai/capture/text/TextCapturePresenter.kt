/*
 * Connects `TextCaptureView` to `CaptureRequestRepeater`. `startInstantText` shows loading and
 * starts the repeater, and unsupported-language errors from TTS are shown through
 * `view.showLanguage`. If the repeater cannot start, the view shows a generic error.
 * `toggleCapture` and `stopCapture` stop the repeater and update the view's controls.
 */
package com.cysarex.envisionai.capture.text

import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.cysarex.common.audio.AudioStore
import com.cysarex.envisionai.R
import com.cysarex.envisionai.camera.CameraProvider
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import com.cysarex.envisionai.navigation.NavigatorProvider
import timber.log.Timber

class TextCapturePresenter(
    cameraProvider: CameraProvider,
    private val view: TextCaptureView,
    sharedPreferences: SharedPreferences,
    ocrTextDetector: OcrTextDetector,
    private val captureRequestRepeater: CaptureRequestRepeater,
    private val audioStore: AudioStore,
    navigatorProvider: NavigatorProvider,
    analytics: FirebaseAnalytics
) {
    /**
     * UI mode flipped only by `toggleCapture`. It is separate from the repeater's own running
     * state, which `isCapturing` reports.
     */
    private var isInstantTextActive: Boolean = false

    private fun scheduleFirstCapture() {
        captureRequestRepeater.start { languageCode ->
            view.showLanguage(languageCode)
        }
    }

    /**
     * Stops the repeater in both directions. Switching to active only changes the view, and
     * capture itself begins through `startInstantText`.
     */
    fun toggleCapture() {
        audioStore.clear()
        stopCapture()
        view.hideLoading()
        if (isInstantTextActive) {
            view.showIdle()
            view.hideStopButton()
            isInstantTextActive = false
        } else {
            isInstantTextActive = true
            view.showStopButton()
            view.showCapturing()
        }
    }

    fun isCapturing() = captureRequestRepeater.isRunningState()

    /**
     * Catches the `IllegalStateException` that the repeater's `start` throws when no camera is
     * available.
     */
    fun startInstantText() {
        view.showLoading()
        try {
            scheduleFirstCapture()
        } catch (e: IllegalStateException) {
            Timber.d(e, "startInstantText: ")
            view.hideLoading()
            view.showError(R.string.voiceOver_somethingWentWrong)
        }
    }

    fun stopCapture() {
        view.hideLoading()
        captureRequestRepeater.stop()
    }
}
