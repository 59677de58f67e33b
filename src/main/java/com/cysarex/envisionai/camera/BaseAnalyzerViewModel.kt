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
import timber.log.Timber

/**
 * Live analysis of camera frames: each frame goes through [processImage] and its value is
 * published as [Result2.Success] on [result]. After a result, frames are skipped until
 * [resume] is called, so a caller can speak the result before the next one arrives.
 */
abstract class BaseAnalyzerViewModel<T> : BaseCameraUseCaseViewModel() {

    private val analyzer = BaseAnalyzer()
    private var running = false
    private var frameSkipped = false

    inner class BaseAnalyzer : ImageAnalysis.Analyzer {
        /** Every path closes imageProxy, or CameraX stops delivering frames. */
        override fun analyze(imageProxy: ImageProxy) {
            if (frameSkipped) {
                imageProxy.close()
                return
            }
            val image = imageProxy.image ?: return imageProxy.close()
            viewModelScope.launch {
                mutableState.value = Result2.Idle
                processImage(image, imageProxy.imageInfo.rotationDegrees)
                    .flowOn(Dispatchers.Default)
                    .catch { e ->
                        mutableState.value = Result2.Error(e)
                    }.collect {
                        // Results arriving after stop are dropped.
                        if (running) {
                            Timber.d("BaseAnalyzer.analyze: $it")
                            pause()
                            mutableState.value = Result2.Success(it)
                        }
                    }
            }.invokeOnCompletion { imageProxy.close() }
        }
    }

    protected abstract fun processImage(image: Image, rotationDegrees: Int): Flow<T>

    fun start() {
        running = true
        frameSkipped = false
        val executor = cameraComponent.executorService ?: return
        cameraComponent.imageAnalysis?.setAnalyzer(executor, analyzer)
    }

    fun startAnalysis() = start()

    fun stop() {
        cameraComponent.imageAnalysis?.clearAnalyzer()
        frameSkipped = false
        mutableState.value = Result2.Loading
        running = false
    }

    fun resume() {
        frameSkipped = false
    }

    fun pause() {
        frameSkipped = true
    }
}
