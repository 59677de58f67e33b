/*
 * Runs a repeating text-reading loop: each round captures a camera image, turns it into text and
 * speaks it, and then starts the next round. `start` sets `isRunning` and stores `_onError`, then
 * `startCapture` picks a path. The online path sends frame bytes to `InstantTextApi`. The offline
 * path waits `START_CAPTURE_DELAY` and runs `OcrTextDetector` on a bitmap. Spoken results finish
 * in TTS callbacks that call `resumeCapture` or `startCapture`, so the loop keeps going until
 * `stop` clears `isRunning`.
 */
package com.cysarex.envisionai.capture.text

import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.cysarex.common.audio.AudioStore
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.common.network.createRetrofit
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.camera.Camera
import com.cysarex.envisionai.camera.CameraProvider
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import com.cysarex.envisionai.connectivity.ConnectionMonitor
import com.cysarex.envisionai.instant_text.online.InstantTextApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.doAsync
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class CaptureRequestRepeater(
    private val cameraProvider: CameraProvider,
    private val orientationProvider: OrientationProvider,
    private val textDetector: OcrTextDetector,
    private val audioStore: AudioStore,
    private val sharedPreferences: SharedPreferences,
    private val connectivityMonitor: ConnectionMonitor,
    private val analytics: FirebaseAnalytics,
    private val ttsHelper: TtsHelper?,
) : KoinComponent {

    /**
     * Koin resolves this lazily, on the first use of `retrofitHelper` inside `makeRestCall`.
     */
    private val retrofitHelperLazy = inject<RetrofitHelper>()

    private val retrofitHelper: RetrofitHelper
        get() = retrofitHelperLazy.value

    private var isRunning = false
    /**
     * Set only by `start`, and `reportUnsupportedLanguage` reads it, so `start` must run before
     * any TTS language error can be reported.
     */
    private lateinit var _onError: (String) -> Unit

    /**
     * One round of the loop. For example, connected with the preference off goes online, while
     * connected with `offline_recognition` true, or not connected at all, goes offline.
     */
    private fun startCapture() {
        if (!audioStore.isReady())
            audioStore.prepare()
        if (connectivityMonitor.isConnected() && !isOfflineRecognitionEnabled()) {
            runOnlineCapturing()
        } else {
            scheduleOfflineCapturing()
        }
    }

    private fun getCameraControls(): Camera? {
        return cameraProvider.getCamera()
    }

    private fun reportUnsupportedLanguage(languageCode: String) {
        Timber.d(Throwable("Language is not available"), "instantTextUnsupportedLanguage: $languageCode")
        _onError(languageCode)
    }

    /**
     * With the default of false, online recognition is used whenever a connection exists.
     */
    private fun isOfflineRecognitionEnabled() =
        sharedPreferences.getBoolean("offline_recognition", false)

    /**
     * Builds a new Retrofit instance per call and posts the raw bytes as a `multipart/form-data`
     * body on the main dispatcher. A null Retrofit or null payload falls back to "Error reading
     * text" with "en". An exception uses `getErrorMessage`, with the same fallback. The callback
     * therefore runs on the main thread in every branch.
     */
    private fun makeRestCall(bytes: ByteArray, callback: (String, String) -> Unit) {
        val retrofit = retrofitHelper.createRetrofit()
        val apiService = retrofit?.create(InstantTextApi::class.java)
        val requestBody = bytes.toRequestBody("multipart/form-data".toMediaType())
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = apiService?.postImage(requestBody)
                if (response?.response != null) {
                    Timber.e("CaptureRequestRepeater.makeRestCall: $response")
                    callback(response.response.description, response.response.locale)
                } else {
                    Timber.d(
                        IllegalStateException("Null Response"),
                        "CaptureRequestRepeater:makeRestCall: $response"
                    )
                    callback("Error reading text", "en")
                }
            } catch (t: Exception) {
                Timber.d(t, "CaptureRequestRepeater.makeRestCall:")
                val errorMessage = retrofitHelper.getErrorMessage(t)
                callback(errorMessage ?: "Error reading text", "en")
            }
        }
    }

    /**
     * Run Online Capturing.
     */
    private fun runOnlineCapturing() {
        // The frame callback moves work off the caller with `doAsync` before the REST call and
        // logs the round-trip time. If there is no camera, only a warning is logged and no further
        // round is scheduled.
        getCameraControls()?.captureFrame(true) { byteArray: ByteArray ->
            doAsync {
                val startTime = System.currentTimeMillis()
                makeRestCall(byteArray) { text, language ->
                    Timber.i("ScannedImagesDataSource.ocrWrapper time trace: ${System.currentTimeMillis() - startTime}")
                    onlineOcrResult(text, language)
                }

            }
        } ?: Timber.w(Throwable("Null Camera Controls"))
    }

    /**
     * Audio is cleared even after `stop`, but the early return keeps a late response from being
     * spoken. Non-empty text is spoken and TTS completion resumes the loop. Null or empty text
     * resumes at once. A missing language code defaults to English for speech and "en" for errors.
     */
    private fun onlineOcrResult(text: String?, languageCode: String?) {
        audioStore.clear()
        if (!isRunning) {
            return
        }
        if (text != null && text.isNotEmpty()) {
            Timber.e("runOnlineCapturing: $text")

            // Log analytics
            analytics.logEvent("android_instant_text", null)

            ttsHelper?.speak(
                text,
                languageCode?:Locale.ENGLISH.language,
                {reportUnsupportedLanguage(languageCode ?: "en") },
                { resumeCapture() })

        } else {
            resumeCapture()
        }
    }

    /**
     * Speaks the elements as a chain, where each completion callback speaks `index + 1`. For
     * example, with three elements, indices 0 and 1 chain onward and index 2 is final, so its
     * completion calls `startCapture`. The caller passes 0 only when the list is non-empty, and an
     * element without a language uses the device default.
     */
    private fun readAll(detectedTextElements: ArrayList<TextElement>, index: Int) {
        Timber.e("readAll: $detectedTextElements")
        val finalIndex = detectedTextElements.size == index + 1
        val serviceTextToSpeech = detectedTextElements[index].text
        val itemLocale = detectedTextElements[index].language ?: Locale.getDefault().language

        if (!finalIndex) {
            Timber.e("readOfflineText: $serviceTextToSpeech $itemLocale")
            ttsHelper?.speak(
                serviceTextToSpeech,
                itemLocale,
                { reportUnsupportedLanguage(itemLocale) },
                { readAll(detectedTextElements, index + 1) })

        } else {
            Timber.e("readOfflineText: $serviceTextToSpeech $itemLocale")

            ttsHelper?.speak(
                serviceTextToSpeech,
                itemLocale,
                { reportUnsupportedLanguage(itemLocale) },
                { startCapture() })

        }
    }

    /**
     * The `isRunning` check stops a finished utterance from restarting capture after `stop`, and
     * the audio is reset before the next round.
     */
    private fun resumeCapture() {
        if (isRunning) {
            audioStore.reset()
            startCapture()
        }
    }

    /**
     * Start the image capture after a predefined delay.
     */
    private fun scheduleOfflineCapturing() {
        // A one-shot non-daemon timer. Cancelling it inside `run` lets its thread end after the
        // single task. If no camera is available, `startCapture` retries. If no text is detected,
        // capture restarts without speaking.
        val timer = Timer("OfflineCapturing", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                if (isRunningState()) {
                    getCameraControls()?.captureBitmap {
                        val screenOrientation = orientationProvider.getScreenOrientation()
                        textDetector.detect(it, screenOrientation) { detectedTextElements ->
                            if (detectedTextElements.size > 0) {
                                audioStore.clear()
                                readAll(detectedTextElements, 0)
                            } else {
                                startCapture()
                            }
                        }
                    } ?: startCapture()
                }
            }
        }, START_CAPTURE_DELAY)
    }

    private fun restartCapture() {
        if (isRunning) {
            startCapture()
        }
    }

    fun isRunningState() = isRunning

    /**
     * `error()` throws `IllegalStateException` when no camera is available, which the presenter
     * catches, and `onError` is stored before that check. A second call while running only
     * replaces `onError`.
     */
    fun start(onError: (failingLanguage: String) -> Unit) {
        this._onError = onError
        if (getCameraControls() == null) {
            error("Camera Controls Cannot Be Null")
        }
        if (!isRunning) {
            isRunning = true
            audioStore.clear()
            restartCapture()
        }
    }

    fun stop() {
        if (isRunning) {
            isRunning = false
            audioStore.clear()
            ttsHelper?.stop()
        }
    }

    companion object {
        /**
         * Delay in milliseconds before each offline capture.
         */
        private const val START_CAPTURE_DELAY = 500L
    }
}
