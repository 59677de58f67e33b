// Stand-in for OpenCV's Android bitmap bridge (org.opencv.android.Utils, whose natives exist only in
// OpenCV's Android build): copies an ARGB_8888 bitmap's pixels into an 8-bit RGBA Mat, as the
// real one does.
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.CvType
import org.opencv.core.Mat

object Utils {
    @JvmStatic
    fun bitmapToMat(bitmap: Bitmap, mat: Mat) {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val rgba = ByteArray(pixels.size * 4)
        pixels.forEachIndexed { i, c ->
            rgba[4 * i] = (c shr 16).toByte()
            rgba[4 * i + 1] = (c shr 8).toByte()
            rgba[4 * i + 2] = c.toByte()
            rgba[4 * i + 3] = (c ushr 24).toByte()
        }
        mat.create(bitmap.height, bitmap.width, CvType.CV_8UC4)
        mat.put(0, 0, rgba)
    }
}
