// Stand-in for ML Kit face detection (com.google.mlkit:face-detection): finds the faces for real by
// handing on to OpenCV's face detector (org.bytedeco opencv: a Haar cascade of frontal faces, the
// one OpenCV ships), on the picture turned upright by the image's rotation; each face's box is in
// that upright picture's pixels, as ML Kit gives it. FaceCascade is shared with the local
// server's Rekognition stand-in.
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import org.bytedeco.javacpp.Loader
import org.bytedeco.opencv.global.opencv_core.CV_8UC1
import org.bytedeco.opencv.global.opencv_imgproc.equalizeHist
import org.bytedeco.opencv.opencv_core.Mat
import org.bytedeco.opencv.opencv_core.RectVector
import org.bytedeco.opencv.opencv_core.Size
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier
import java.io.File

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}

class FaceDetector internal constructor(val options: FaceDetectorOptions) {
    fun process(image: InputImage): Task<List<Face>> {
        val frame = image.toBitmap() ?: return Tasks.forException(IllegalArgumentException("Unsupported image"))
        val upright = if (image.rotationDegrees == 0) frame else Bitmap.createBitmap(
            frame, 0, 0, frame.width, frame.height, Matrix().apply { postRotate(image.rotationDegrees.toFloat()) }, false
        )
        val pixels = IntArray(upright.width * upright.height)
        upright.getPixels(pixels, 0, upright.width, 0, 0, upright.width, upright.height)
        val gray = ByteArray(pixels.size) { i ->
            val c = pixels[i]
            ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000).toByte()
        }
        return Tasks.forResult(FaceCascade.detect(gray, upright.width, upright.height).map { (x, y, w, h) -> Face(Rect(x, y, x + w, y + h)) })
    }

    /** Nothing native is held, so there is nothing to release. */
    fun close() {}
}

/** OpenCV's frontal-face Haar cascade: the faces in a grey picture as (x, y, width, height), largest first. */
object FaceCascade {
    private val classifier: CascadeClassifier by lazy {
        val name = "haarcascade_frontalface_alt2.xml"
        val file = File.createTempFile("frontalface", ".xml").apply { deleteOnExit() }
        val resource = "/org/bytedeco/opencv/${Loader.getPlatform()}/share/opencv4/haarcascades/$name"
        CascadeClassifier::class.java.getResourceAsStream(resource)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        CascadeClassifier(file.absolutePath)
    }

    fun detect(gray: ByteArray, width: Int, height: Int): List<List<Int>> = synchronized(this) {
        val mat = Mat(height, width, CV_8UC1)
        mat.data().put(gray, 0, gray.size)
        equalizeHist(mat, mat)
        val faces = RectVector()
        val smallest = maxOf(24, minOf(width, height) / 10)
        classifier.detectMultiScale(mat, faces, 1.1, 3, 0, Size(smallest, smallest), Size())
        (0 until faces.size().toInt()).map { faces[it.toLong()] }
            .map { listOf(it.x(), it.y(), it.width(), it.height()) }
            .sortedByDescending { it[2] * it[3] }
    }
}

class FaceDetectorOptions private constructor(val performanceMode: Int) {
    class Builder {
        private var performanceMode = PERFORMANCE_MODE_FAST
        fun setPerformanceMode(mode: Int) = apply { performanceMode = mode }
        fun build() = FaceDetectorOptions(performanceMode)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
    }
}

class Face(val boundingBox: Rect)
