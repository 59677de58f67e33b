package imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.Image
import app.media.yuvImageToBitmap

/** Converts a camera YUV frame into an ARGB bitmap of the frame's size. */
class ImageConverter(context: Context) {

    fun convert(image: Image, output: Bitmap) {
        Canvas(output).drawBitmap(image.yuvImageToBitmap(0), 0f, 0f, null)
    }
}
