package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Image

/** Kotlin callers' extension form of the helpers in BitmapUtilsKt. */
fun Bitmap.toJpegBytes(): ByteArray = BitmapUtilsKt.toJpegBytes(this)

fun Bitmap.toSquareBitmap(size: Int): Bitmap = BitmapUtilsKt.toSquareBitmap(this, size)

/** A camera YUV frame as an upright bitmap: encoded to JPEG, decoded, then turned by rotation degrees. */
fun Image.yuvImageToBitmap(rotation: Int): Bitmap {
    val jpeg = BitmapUtilsKt.yuvToJpegBytes(this)
    val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
    return BitmapUtilsKt.rotateBitmap(bitmap, rotation.toFloat())
}

fun Bitmap.scaleBitmap(minSide: Int, maxSide: Int): Bitmap = BitmapUtilsKt.scaleBitmap(this, minSide, maxSide)

fun Bitmap.toPngBytes(): ByteArray = BitmapUtilsKt.toPngBytes(this)
