/*
 * Takes a picture of the camera preview every two seconds, counts faces in it with ML Kit face
 * detection, and speaks the count aloud when it changes. start() checks connectivity, resets the
 * count, replaces the detector and schedules the first round. Each round captures a bitmap, runs
 * detection in the background, and compares the result on the UI thread. It then schedules the
 * next round, so only one round runs at a time. The running flag is checked at each stage, so
 * after stop() any pending round or result is dropped.
 */
package com.cysarex.envisionai.capture.image.facesobjects

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.camera.Camera
import com.cysarex.envisionai.camera.CameraProvider
import com.cysarex.envisionai.connectivity.ConnectionMonitor
import com.cysarex.envisionai.connectivity.InternetUnavailableListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Timer
import java.util.TimerTask

class FaceCountRequestRepeater(
    private val cameraProvider: CameraProvider,
    private val connectivityMonitor: ConnectionMonitor,
    private val onInternetUnavailableListener: InternetUnavailableListener,
    private val ttsHelper: TtsHelper
) {
    private var running = false
    /**
     * Speech happens only when a new count differs from this one, so a steady scene is announced
     * once; it starts at 0 and zero is never spoken.
     */
    private var previousFaceCount = 0

    private val faceDetectorOptions = FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .build()

    /**
     * A var because start() closes the current client and makes a new one, so a detector closed by
     * stop() is not used again.
     */
    private var faceDetector = FaceDetection.getClient(faceDetectorOptions)

    private fun capture() {
        if (!running) return
        getCamera()?.captureBitmap { bitmap ->
            doAsync { //get face count
                faceDetector.process(InputImage.fromBitmap(bitmap, 0))
                    .addOnSuccessListener { faces ->
                        val faceCount = faces.size
                        // The bitmap is recycled on both the success and failure paths, once
                        // detection no longer needs it.
                        bitmap.recycle()
                        uiThread {
                            compareWithPreviousResult(faceCount)
                        }
                    }
                    .addOnFailureListener {
                        bitmap.recycle()
                        // todo something went wrong, handle failure
                        scheduleDetection()
                    }
            }
        }
    }

    private fun compareWithPreviousResult(faceCount: Int) {
        if (!running) return
        // Example: previous 2, now 1 speaks "one face"; previous 1, now 0 speaks nothing but
        // stores 0, so a face that comes back is announced again.
        if (previousFaceCount != faceCount) {
            when {
                faceCount == 1 -> {
                    ttsHelper.speak("There's one face in a preview", "en", {}, {})
                }
                faceCount > 1 -> {
                    val sayFaces = "There are $faceCount faces in a preview "
                    ttsHelper.speak(sayFaces, "en", {}, {})
                }
            }
        }

        // Stored even when nothing was spoken, so the next comparison is against the latest count.
        previousFaceCount = faceCount

        scheduleDetection()
    }

    private fun getCamera(): Camera? = cameraProvider.camera

    private fun scheduleDetection() {
        if (running) {
            // The next round is scheduled only after the current one finishes, so rounds never
            // overlap. Each round gets a new non-daemon Timer that ends after its one task.
            val timer = Timer("FaceDetectionTimer", false)
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Cancelling inside the task ends this single-use timer's thread once its only
                    // run starts.
                    timer.cancel()
                    if (running) capture()
                }
            }, 2000)
        }
    }

    private fun resumeIfRunning() {
        if (running) scheduleDetection()
    }

    fun start() {
        if (connectivityMonitor.isConnected()) {
            previousFaceCount = 0
            faceDetector.close()
            faceDetector = FaceDetection.getClient(faceDetectorOptions)
            running = true
            // running was just set to true, so this always schedules the first round two seconds
            // from now.
            resumeIfRunning()
        } else {
            onInternetUnavailableListener.onInternetUnavailable()
        }
    }

    fun stop() {
        // A pending timer is not cancelled; its task sees running as false and returns without
        // capturing.
        running = false
        faceDetector.close()
    }
}
