/*
 * Runs ML Kit face detection in fast mode on each camera frame and emits one list of found faces
 * per frame, which may be empty. The detector is created with the view model, shared across frames
 * and closed in onCleared. Detection failures surface from await as errors in the flow.
 */
package com.cysarex.envisionai.teach_faces

import android.media.Image
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

class DetectFaceAnalyzerViewModel : BaseAnalyzerViewModel<List<Face>>() {
    private val detectorOptions = FaceDetectorOptions
        .Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .build()
    private val detector = FaceDetection.getClient(detectorOptions)

    override fun processImage(image: Image, rotation: Int): Flow<List<Face>> = flow {
        val inputImage = InputImage.fromMediaImage(image, rotation)
        emit(detector.process(inputImage).await())
    }

    override fun onCleared() {
        super.onCleared()
        detector.close()
    }
}
