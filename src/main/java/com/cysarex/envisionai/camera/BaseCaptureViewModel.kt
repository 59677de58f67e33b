package com.cysarex.envisionai.camera

import android.graphics.Bitmap
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import media.jpegImageToBitmap
import result.ResultState

/**
 * Base view model that handles common functionality for capturing and processing images.
 */
open class BaseCaptureViewModel : BaseCameraUseCaseViewModel() {

    protected val mutableStatus = MutableLiveData<Result<Any?>>()

    /** The status of the capture process. */
    val status: LiveData<Result<Any?>> = mutableStatus

    /**
     * Extra processing of the bitmap before result data is supplied. By default, does
     * nothing.
     */
    open suspend fun processBitmap(bitmap: Bitmap): Any? = bitmap

    /**
     * Captures an image from the camera and processes it.
     * Result is assigned to [state].
     */
    protected fun captureImage() {
        // Without an image capture use case this does nothing and state stays unchanged. The
        // executor must already be set.
        cameraComponent.imageCapture?.takePicture(
            cameraComponent.executor!!,
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(imageProxy: ImageProxy) {
                    // Runs in viewModelScope so the suspending processBitmap can run and state is
                    // set on the main thread.
                    viewModelScope.launch {
                        try {
                            val bitmap = imageProxy.image?.let {
                                jpegImageToBitmap(it, imageProxy.imageInfo.rotationDegrees)
                            }
                            // The proxy may hold no image, or conversion may give null; both are
                            // reported as errors.
                            if (bitmap == null) {
                                state.value =
                                    ResultState.Error(IllegalStateException("Error processing image data"))
                                return@launch
                            }
                            state.value = ResultState.Success(processBitmap(bitmap))
                        } catch (e: Exception) {
                            state.value = ResultState.Error(e)
                        } finally {
                            // Runs on every path, including the early return and exceptions, so
                            // each captured frame is released.
                            imageProxy.close()
                        }
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    state.value = ResultState.Error(exception)
                }
            }
        )
    }

    /**
     * Resets the state of the view model to [ResultState.Loading].
     */
    fun reset() {
        state.value = ResultState.Loading
    }
}
