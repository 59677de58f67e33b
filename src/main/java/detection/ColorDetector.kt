/*
 * Decodes the picture and averages the pixels of its central rectangle into one colour. It turns
 * that colour into hue, saturation and value, then picks a name from fixed thresholds. Brightness
 * is tested first, then saturation, and hue only for coloured results.
 */
package detection

import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.preference.PreferenceManager
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.envisionai.EnvisionApplication

/**
 * Names the colour at the centre of a picture, in English: the mean of the middle fifth of the
 * picture, by hue, saturation and brightness. The "color_list" setting chooses simple names
 * ("Blue") or descriptive ones ("Dark Blue").
 */
class ColorDetector {

    fun detect(imageBytes: ByteArray, width: Int, height: Int): String {
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            ?: throw IllegalArgumentException("ColorDetector: the picture cannot be decoded")
        // width and height come from the caller and must fit the decoded bitmap, or getPixels
        // throws. For example, 1000×500 gives left 400, top 200 and a 200×100 rectangle.
        val left = width * 2 / 5
        val top = height * 2 / 5
        // maxOf keeps at least one pixel when a side is under 5, so the division by pixels.size
        // cannot be by zero.
        val w = maxOf(1, width / 5)
        val h = maxOf(1, height / 5)
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, left, top, w, h)
        // Each channel mean is an integer division, so it is rounded down.
        val mean = Color.rgb(
            pixels.sumOf { Color.red(it) } / pixels.size,
            pixels.sumOf { Color.green(it) } / pixels.size,
            pixels.sumOf { Color.blue(it) } / pixels.size
        )
        val hsv = FloatArray(3)
        Color.colorToHSV(mean, hsv)
        // A missing setting reads as "simple"; any other stored value means descriptive names.
        val descriptive = PreferenceManager.getDefaultSharedPreferences(EnvisionApplication.APP_CONTEXT)
            .getString(SharedPreferencesHelper.KEY.COLOR_LIST.key, "simple") != "simple"
        return name(hsv[0], hsv[1], hsv[2], descriptive)
    }

    private fun name(hue: Float, saturation: Float, value: Float, descriptive: Boolean): String {
        // Dark colours are Black whatever their hue or saturation.
        if (value < 0.2f) return "Black"
        if (saturation < 0.15f) {
            return when {
                value > 0.85f -> "White"
                !descriptive -> "Grey"
                value < 0.45f -> "Dark Grey"
                value > 0.7f -> "Light Grey"
                else -> "Grey"
            }
        }
        val base = when {
            // Red wraps around the hue circle: 340–360 and 0–15. For hue 30, value 0.5 gives Brown
            // and 0.8 gives Orange.
            hue < 15f || hue >= 340f -> "Red"
            hue < 40f -> if (value < 0.6f) "Brown" else "Orange"
            hue < 65f -> "Yellow"
            hue < 160f -> "Green"
            hue < 200f -> "Turquoise"
            hue < 255f -> "Blue"
            hue < 290f -> "Purple"
            else -> "Pink"
        }
        return when {
            !descriptive -> base
            value < 0.45f -> "Dark $base"
            // For example, hue 220, saturation 0.3 and value 0.8 in descriptive mode gives "Light
            // Blue".
            saturation < 0.45f && value > 0.7f -> "Light $base"
            else -> base
        }
    }
}
