/*
 * Finds faces in each camera frame with ML Kit and crops the first face out of the frame. It then
 * emits the result of searching that crop, as JPEG bytes, through an injected AwsClientProvider
 * for the stored user id. setUserId stores the id that processImage reads and only then calls
 * start. The detector is shared across frames and closed when the view model is cleared.
 */
package com.cysarex.envisionai.scan_find.people

import android.graphics.Bitmap
import android.media.Image
import app.media.toJpegBytes
import app.media.yuvImageToBitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import aws.AwsClientProvider
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import org.koin.core.component.inject

class DetectRecognizeFaceAnalyzerViewModel : BaseAnalyzerViewModel<String?>() {
    /**
     * If processImage ran before setUserId, reading this would throw.
     */
    private lateinit var userId: String
    private val detectorOptions = FaceDetectorOptions
        .Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .build()
    private val detector = FaceDetection.getClient(detectorOptions)
    private val facesManagerLazy = inject<AwsClientProvider>()
    private val facesManager get() = facesManagerLazy.value

    override fun processImage(image: Image, rotation: Int): Flow<String?> = flow {
        val inputImage = InputImage.fromMediaImage(image, rotation)
        val result = detector.process(inputImage).await()
        // With no face the flow fails instead of emitting null.
        if (result.size <= 0) {
            throw Exception("No face found Exception")
        }

        val resultBoundaries = result[0].boundingBox

        // Crop the first detected face out of the full frame
        val bitmap = image.yuvImageToBitmap(rotation)
        // Clamping keeps the crop inside the bitmap: a box with left -10 and right 250 on a
        // 240-wide bitmap gives x 0 and width 240.
        val cropLeft = resultBoundaries.left.coerceAtLeast(0)
        val cropTop = resultBoundaries.top.coerceAtLeast(0)
        val cropRight = resultBoundaries.right.coerceAtMost(bitmap.width)
        val cropBottom = resultBoundaries.bottom.coerceAtMost(bitmap.height)
        val faceBitmap =
            Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropRight - cropLeft, cropBottom - cropTop)
        emit(facesManager.searchFaces(faceBitmap.toJpegBytes(), userId))

        // Recycled only after emit returns, once the collector has handled the result.
        bitmap.recycle()
        faceBitmap.recycle()
    }

    fun setUserId(userId: String) {
        this.userId = userId
        start()
    }

    override fun onCleared() {
        super.onCleared()
        detector.close()
    }
}
