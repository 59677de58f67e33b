// Stand-in for the ZapVision SDK's tracker (com.zappar.zapvision, Zappar's proprietary native
// library, not served). The SDK finds ZapVision codes in a camera frame and gives each one's
// category, pose and QR payload; no served package reads that code format. This stand-in reads the
// QR codes in the frame instead: ZXing (com.google.zxing:core) decodes them from the frame's luma
// plane, and each one's text is the code's QR payload. It cannot read a code's category or measure
// its pose, so the category is 0 and the pose the identity matrix (a distance of 0, which the app
// leaves unsaid). A frame with no QR code gives an empty list.
package com.zappar.zapvision

import android.media.Image
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader

class ZapvisionTracker {
    /** One code found in a frame: its category, its pose matrix and its QR payload. */
    class Result(val category: Int, val pose: FloatArray, val qrCode: String?)

    fun process(image: Image, timestamp: Float): List<Result>? {
        val plane = image.planes[0]
        val buffer = plane.buffer.duplicate().apply { rewind() }
        val luma = ByteArray(image.width * image.height)
        for (row in 0 until image.height) for (col in 0 until image.width) {
            luma[row * image.width + col] = buffer.get(row * plane.rowStride + col * plane.pixelStride)
        }
        val source = PlanarYUVLuminanceSource(luma, image.width, image.height, 0, 0, image.width, image.height, false)
        val codes = try {
            QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
        } catch (e: ReaderException) {
            return emptyList()
        }
        val identity = FloatArray(16).apply { this[0] = 1f; this[5] = 1f; this[10] = 1f; this[15] = 1f }
        return codes.map { Result(0, identity.copyOf(), it.text) }
    }
}
