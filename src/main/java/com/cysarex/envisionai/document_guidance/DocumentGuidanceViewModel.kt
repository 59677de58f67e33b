/*
 * Runs corner detection on camera frames for document guidance. processImage, which overrides the
 * base analyzer hook, wraps the detector call in a cold flow that emits one DetectionResult
 * holding the detected corners and the frame size. setCornerDetection must run first, because it
 * both supplies the detector and starts analysis.
 */
package com.cysarex.envisionai.document_guidance

import android.media.Image
import android.util.Size
import com.teldavik.ml.CornerDetection
import com.teldavik.ml.CornerDetectionModel
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import detection.DetectionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DocumentGuidanceViewModel : BaseAnalyzerViewModel<DetectionResult>() {

    private lateinit var cornerDetection: CornerDetection
    /**
     * Holds the latest detection; each processed frame overwrites it.
     */
    private lateinit var result: CornerDetectionModel

    override fun processImage(image: Image, rotation: Int): Flow<DetectionResult> {
        // Nothing runs until the flow is collected, and each collection detects once and emits one
        // result.
        return flow {
            result = cornerDetection.detectCorners(image, rotation)
            // The size is the image's own width and height, not adjusted for rotation.
            emit(DetectionResult(result, Size(image.width, image.height)))
        }
    }

    fun setCornerDetection(cornerDetection: CornerDetection) {
        this.cornerDetection = cornerDetection
        // Analysis starts only once a detector is set, because processImage reads the lateinit
        // cornerDetection and would throw before this.
        startAnalysis()
    }
}
