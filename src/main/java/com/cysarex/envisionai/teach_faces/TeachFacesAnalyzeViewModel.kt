/*
 * Runs ML Kit face detection on camera frames. Each frame is wrapped with its rotation, sent to
 * one shared detector, and the faces found are emitted as a single flow value. onCleared closes
 * that detector.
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

class TeachFacesAnalyzeViewModel : BaseAnalyzerViewModel<List<Face>>() {
    // Face detection in fast performance mode
    private val faceDetectorOptions = FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .build()

    private val faceDetector = FaceDetection.getClient(faceDetectorOptions)

    override fun processImage(image: Image, rotationDegrees: Int): Flow<List<Face>> = flow {
        val inputImage = InputImage.fromMediaImage(image, rotationDegrees)
        // await suspends the cold flow until the detection task finishes; a failed task throws
        // into the collector instead of emitting.
        val result = faceDetector.process(inputImage).await()
        emit(result)
    }

    override fun onCleared() {
        super.onCleared()
        faceDetector.close()
    }
}
