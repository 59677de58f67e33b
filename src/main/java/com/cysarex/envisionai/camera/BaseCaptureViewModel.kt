package com.cysarex.envisionai.camera

import android.graphics.Bitmap
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.BlankErrorEvent
import app.common.BlankEvent
import app.media.BitmapUtilsKt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import resource.CaptureResult
import util.CaptureSuccessEvent

/**
 * Base view model that captures one picture from the camera's capture use case and processes it.
 * The processed picture is published on [status]; [captureStartedEvent] tells that a capture was
 * asked for, and [imageCapturedEvent] that it ended (a CaptureSuccessEvent, else an error event).
 */
open class BaseCaptureViewModel : BaseCameraUseCaseViewModel() {

    /** Posted by a subclass when it starts a capture. */
    protected val mutableStatus = MutableLiveData<BlankEvent>()
    val captureStartedEvent: LiveData<BlankEvent> get() = mutableStatus

    private val mutableCaptured = MutableLiveData<BlankEvent>()
    val imageCapturedEvent: LiveData<BlankEvent> get() = mutableCaptured

    private val captureState = MutableStateFlow<CaptureResult>(CaptureResult.Idle)

    /** The state of the last capture. */
    val status: StateFlow<CaptureResult> get() = captureState

    /**
     * Extra processing of the bitmap before result data is supplied. By default, does nothing.
     */
    open suspend fun processBitmap(bitmap: Bitmap): Any? = bitmap

    /**
     * Captures an image from the camera and processes it. Without a bound capture use case and
     * executor this does nothing.
     */
    protected fun captureImage() {
        val imageCapture = cameraComponent.imageCapture ?: return
        val executor = cameraComponent.executorService ?: return
        captureState.value = CaptureResult.Loading
        imageCapture.takePicture(executor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(imageProxy: ImageProxy) {
                viewModelScope.launch {
                    try {
                        val bitmap = imageProxy.image?.let {
                            BitmapUtilsKt.jpegImageToBitmap(it, imageProxy.imageInfo.rotationDegrees)
                        }
                        if (bitmap == null) {
                            fail(IllegalStateException("Error processing image data"))
                            return@launch
                        }
                        captureState.value = CaptureResult.Success(processBitmap(bitmap))
                        mutableCaptured.value = CaptureSuccessEvent()
                    } catch (e: Exception) {
                        fail(e)
                    } finally {
                        imageProxy.close()
                    }
                }
            }

            override fun onError(exception: ImageCaptureException) {
                viewModelScope.launch { fail(exception) }
            }
        })
    }

    private fun fail(e: Throwable) {
        captureState.value = CaptureResult.Error(e)
        mutableCaptured.value = BlankErrorEvent()
    }

    /**
     * Resets the state of the view model to [CaptureResult.Idle].
     */
    fun reset() {
        captureState.value = CaptureResult.Idle
    }
}
