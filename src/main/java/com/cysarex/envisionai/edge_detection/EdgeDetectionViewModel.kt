/*
 * Turns camera frames into edge-detection results. Each Image becomes a bitmap and then an OpenCV
 * Mat, which is rotated upright. EdgeDetector runs on a copy, and the original Mat and the markers
 * go to the result handler, which yields the one result the flow emits. setupHandler must be
 * called before any frame is processed: it creates the handler that detectEdges uses and only then
 * starts analysis, and an earlier frame would read an uninitialized lateinit property.
 */
package com.cysarex.envisionai.edge_detection

import android.graphics.Bitmap
import android.media.Image
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import imaging.EdgeDetectionResult
import imaging.EdgeDetectionResultHandler
import imaging.EdgeDetector
import imaging.ImageConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.AppLog as Logger
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat

class EdgeDetectionViewModel(
    private val converter: ImageConverter
) : BaseAnalyzerViewModel<EdgeDetectionResult>() {
    private val edgeDetector = EdgeDetector()
    private lateinit var edgeDetectionResultHandler: EdgeDetectionResultHandler

    private var lastFrameTime: Long = 0

    override fun processImage(image: Image, rotationDegrees: Int): Flow<EdgeDetectionResult> = flow {

        val mat = convertImageToMat(image, rotationDegrees)
        val t = System.currentTimeMillis()
        val dt = t - lastFrameTime
        // Integer milliseconds are used, so a 40 ms gap logs 25, and the first frame logs 0
        // because lastFrameTime starts at 0.
        val fps = 1000 / dt
        lastFrameTime = t
        Logger.debug("EdgeDetectionViewModel.processImage:time fps $fps")
        val marker = detectEdges(mat)
        emit(marker)
    }

    private fun convertImageToMat(image: Image, rotationDegrees: Int): Mat {
        val t = System.currentTimeMillis()
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        converter.convert(image, bitmap)

        // Convert the bitmap to OpenCV Mat
        val mat = Mat()
        Utils.bitmapToMat(bitmap, mat)
        // 90 turns the Mat clockwise and 270 counterclockwise. Any other value, including 0,
        // leaves it unrotated.
        when (rotationDegrees) {
            90 -> { Core.rotate(mat, mat, Core.ROTATE_90_CLOCKWISE) }
            180 -> { Core.rotate(mat, mat, Core.ROTATE_180) }
            270 -> { Core.rotate(mat, mat, Core.ROTATE_90_COUNTERCLOCKWISE) }
        }

        val dt = System.currentTimeMillis() - t
        Logger.debug("EdgeDetectionViewModel.convertImageToMat: time dt ml $dt")
        Logger.debug("EdgeDetectionViewModel.convertImageToMat: time fps ${1000.0 / dt}")
        return mat
    }

    private fun detectEdges(mat: Mat): EdgeDetectionResult {
        // Perform edge detection
        val matClone = mat.clone()
        // The detector gets a clone, so the handler still receives the unaltered frame.
        val markers = edgeDetector.detect(matClone)
        return edgeDetectionResultHandler.handle(mat, markers)
    }

    fun setupHandler() {
        edgeDetectionResultHandler = EdgeDetectionResultHandler()
        startAnalysis()
    }
}
