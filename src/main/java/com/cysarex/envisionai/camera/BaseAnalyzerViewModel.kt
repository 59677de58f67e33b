package com.cysarex.envisionai.camera

import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.lifecycle.viewModelScope
import app.resource.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import log.AppLog

/**
 * Base class that provides infrastructure to support live analysis of frames coming from a camera
 * and produce a result to the UI layer
 */
abstract class BaseAnalyzerViewModel : BaseCameraUseCaseViewModel() {

    private val analyzer = BaseAnalyzer()
    private var running = false

    /**
     * Image analysis use case that analyzes a new incoming frame
     */
    inner class BaseAnalyzer : ImageAnalysis.Analyzer {

        /**
         * Every path must close imageProxy, or CameraX stops delivering new frames to this
         * analyzer.
         */
        override fun analyze(imageProxy: ImageProxy) {
            // Frames are skipped while paused after a result was produced
            if (frameSkipped) {
                AppLog.debug("BaseAnalyzer.analyze: Frame Skipped")
                imageProxy.close()
            } else {
                // A proxy without an image is closed at once by the elvis branch.
                imageProxy.image?.let { image ->
                    viewModelScope.launch {
                        mutableState.value = Result2.Idle
                        AppLog.debug("BaseAnalyzer.analyze: Starting Analyzer")
                        analyzeImage(image, imageProxy.imageInfo.rotationDegrees)
                            .flowOn(Dispatchers.Default)
                            .catch { e ->
                                mutableState.value = Result2.Error(e)
                                imageProxy.close()
                            }.collect {
                                // Results arriving after stopAnalysis are dropped, but the frame
                                // is still closed.
                                if (running) {
                                    AppLog.debug("BaseAnalyzer.analyze: $it")
                                    // Pausing before publishing means later frames are skipped
                                    // until resumeFrames is called.
                                    pauseFrames()
                                    mutableState.value = Result2.Success(it)
                                }
                                imageProxy.close()
                            }
                    }
                } ?: imageProxy.close()
            }
        }
    }

    abstract fun analyzeImage(image: Image, rotation: Int): Flow<Any?>

    fun startAnalysis() {
        running = true
        cameraComponent.imageAnalysis?.setAnalyzer(
            cameraComponent.executorService!!,
            analyzer
        )
    }

    fun stopAnalysis() {
        cameraComponent.imageAnalysis?.clearAnalyzer()
        // Clearing the pause here keeps the next startAnalysis from skipping every frame.
        frameSkipped = false
        mutableState.value = Result2.Loading
        running = false
    }

    private var frameSkipped = false
    fun resumeFrames() {
        frameSkipped = false
    }

    fun pauseFrames() {
        frameSkipped = true
    }
}
