/*
 * Runs camera frames through an on-device object detector and emits at most one detection per
 * frame. initDetector must succeed and a mode must be chosen through startExplore or selectObject
 * before any frame is processed, because both the detector and the mode are lateinit. Each frame
 * becomes a bitmap and goes through the detector, and the detections are then filtered by mode.
 * Explore mode picks the most confident item and suppresses repeats of the same label. Object mode
 * looks for the selected name. currentDetection and lastDetectionTime carry state from one frame
 * to the next.
 */
package com.cysarex.envisionai.scan_find.objs

import android.content.Context
import android.media.Image
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.common.InputImage
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import detection.DetectedObject
import app.detection.tflite.ObjectDetector
import app.media.yuvImageToBitmap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * A null emission means there is nothing to report for that frame.
 */
class ObjectDetectionViewModel: BaseAnalyzerViewModel<DetectedObject?>() {
    private lateinit var objectDetectionModel: ObjectDetector

    private var lastDetectionTime = System.currentTimeMillis()

    private var currentDetection: DetectedObject? = null

    private val seatLabels = listOf("Chair", "Couch")

    private val doorLabels = listOf("Door", "Door handle")

    /**
     * Returns false when the detector constructor throws, which leaves objectDetectionModel
     * uninitialized for later frames.
     */
    fun initDetector(context: Context, lifecycleOwner: LifecycleOwner): Boolean {
        return try {
            objectDetectionModel = ObjectDetector(context, lifecycleOwner)
            true
        } catch (e: Exception) {
            Timber.e(e, "Exception initializing Detector!")
            false
        }
    }

    /**
     * Holds "explore" or "object", and any other value makes detectObjects return null.
     */
    private lateinit var feature: String

    fun startExplore() {
        feature = "explore"
        start()
    }

    private lateinit var selectedObjectName: String

    fun selectObject(selectedObjectName: String){
        feature = "object"
        this.selectedObjectName = selectedObjectName
        start()
    }

    override fun processImage(image: Image, imageRotation: Int): Flow<DetectedObject?> {
        return flow {
            val result = detectObjects(image, imageRotation)
            emit(result)
        }
    }

    private fun detectObjects(image: Image, imageRotation: Int): DetectedObject? {
        val bitmap = image.yuvImageToBitmap(imageRotation)
        // The frame rotation already went to the bitmap conversion, so the InputImage is declared
        // with rotation 0.
        val inputImage = InputImage.fromBitmap(bitmap, 0)
        objectDetectionModel.process(inputImage)
        // Detections are read only after process has run on this frame's image.
        val list = objectDetectionModel.getDetections()
        return when(feature){
            "explore" -> {
                selectExploreItem(list)
            }
            "object" -> {
                selectObjectItem(list)
            }
            else -> {
                null
            }
        }
    }

    private fun selectObjectItem(list: List<DetectedObject>): DetectedObject? {
        if (selectedObjectName.isBlank()){
            TODO("Handle empty selected object")
        }

        if (list.isEmpty()){
            return null
        }
        Timber.d("ScanFindTabFragment.detectedItem: ${list}")
        return when{
            // Seat and door names match as groups, so selecting "Chair" also accepts a "Couch"
            // above the threshold, and findLast returns the last such item in list order.
            seatLabels.contains(selectedObjectName) -> {
                list.findLast { seatLabels.contains(it.label) && it.confidence > 0.3 }
            }
            doorLabels.contains(selectedObjectName) -> {
                list.findLast { doorLabels.contains(it.label) && it.confidence > 0.3 }
            }
            else -> {
                // The selected name is compared case-sensitively against the groups, so "chair"
                // lands here and is matched case-insensitively against single labels only.
                list.firstOrNull { it.label.equals(selectedObjectName, true) && it.confidence > 0.3 }
            }
        }
    }

    private fun selectExploreItem(list: List<DetectedObject>): DetectedObject? {
        var newDetectedItem: DetectedObject? = null
        if (list.isNotEmpty()) {
            Timber.d("ScanFindTabFragment.detectedItem: ${list}")
            // get the item with the highest confidence
            newDetectedItem = list.sortedWith(ConfidenceComparator())[0]
        }
        // Check if this is the same as the previous detected item within given time frame
        val currentTime = System.currentTimeMillis()
        val duplicateObjectDetectionThreshold: Long = 2000
        // Because lastDetectionTime is reset on every call, diff is the gap since the previous
        // frame, not since the last emission.
        val diff = currentTime - lastDetectionTime
        // Update the last detection time
        lastDetectionTime = currentTime
        // check if currentDetection is the same as the newDetectedItem
        if (newDetectedItem != null) {
            if (currentDetection?.label == newDetectedItem.label) {
                // For example, "Cup" at 0 ms is emitted, and "Cup" at 500 ms gives diff 500, so it
                // returns null. A repeat is only emitted after a frame gap above 2000 ms, after a
                // different label, or after an empty frame.
                if (diff > duplicateObjectDetectionThreshold) {
                    currentDetection = newDetectedItem
                    lastDetectionTime = currentTime
                } else {
                    return null
                }
            } else {
                currentDetection = newDetectedItem
                lastDetectionTime = currentTime
            }
        } else {
            // A frame with no detections clears the held item, so the next item seen counts as
            // new, and this frame returns null.
            currentDetection = newDetectedItem
            lastDetectionTime = currentTime
        }
        Timber.i("ObjectDetectionViewModel.exploreProcessing: ${currentDetection?.label} ${newDetectedItem?.label} $diff")
        return currentDetection
    }

    companion object ObjectDetectionCompanion

    class ConfidenceComparator : Comparator<DetectedObject> {
        /**
         * Swapping the arguments puts higher confidence first.
         */
        override fun compare(d1: DetectedObject, d2: DetectedObject): Int {
            return compareValues(d2.confidence, d1.confidence)
        }
    }
}
