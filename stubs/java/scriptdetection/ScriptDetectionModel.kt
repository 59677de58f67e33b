// Stand-in for the app's on-device script-detection model (not in the tree; its native engine
// cannot load on this host): Debian's tesseract finds the script with its orientation and script
// detection (`tesseract FILE - --psm 0`, data from tesseract-ocr-osd, one thread). It names one
// script, the likeliest, with its confidence; a picture with too little text gives none. The
// picture's dark bars (the app letterboxes the frame into a square) are cut off first: tesseract
// finds no text beside them.
package scriptdetection

import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class ScriptDetectionModel {

    /** Each script found in the JPEG picture (ISO 15924 code) with its score. */
    fun scriptScores(jpegBytes: ByteArray): Map<String, Float> {
        val picture = ImageIO.read(jpegBytes.inputStream()) ?: return emptyMap()
        val file = File.createTempFile("script-detection", ".png")
        try {
            ImageIO.write(withoutBars(picture), "png", file)
            val process = ProcessBuilder("tesseract", file.path, "-", "--psm", "0", "-c", "min_characters_to_try=5")
                .redirectError(ProcessBuilder.Redirect.DISCARD).apply { environment()["OMP_THREAD_LIMIT"] = "1" }.start()
            val lines = process.inputStream.bufferedReader().readLines()
            process.waitFor()
            val script = lines.firstOrNull { it.startsWith("Script:") }?.substringAfter(':')?.trim() ?: return emptyMap()
            val score = lines.firstOrNull { it.startsWith("Script confidence:") }?.substringAfter(':')?.trim()?.toFloatOrNull() ?: 0f
            return mapOf((CODES[script] ?: script) to score)
        } finally {
            file.delete()
        }
    }

    private fun withoutBars(picture: BufferedImage): BufferedImage {
        fun dark(x: Int, y: Int) = picture.getRGB(x, y).let { (it shr 16 and 255) + (it shr 8 and 255) + (it and 255) } < 90
        fun darkRow(y: Int) = (0 until picture.width).all { dark(it, y) }
        fun darkColumn(x: Int) = (0 until picture.height).all { dark(x, it) }
        var (top, bottom, left, right) = listOf(0, picture.height, 0, picture.width)
        while (top < bottom - 1 && darkRow(top)) top++
        while (bottom > top + 1 && darkRow(bottom - 1)) bottom--
        while (left < right - 1 && darkColumn(left)) left++
        while (right > left + 1 && darkColumn(right - 1)) right--
        return picture.getSubimage(left, top, right - left, bottom - top)
    }

    private companion object {
        /** tesseract's script names to ISO 15924 codes. */
        val CODES = mapOf(
            "Latin" to "Latn", "Cyrillic" to "Cyrl", "Greek" to "Grek", "Arabic" to "Arab", "Hebrew" to "Hebr",
            "Devanagari" to "Deva", "Han" to "Hani", "Hangul" to "Kore",
            "Japanese" to "Jpan", "Katakana" to "Jpan", "Hiragana" to "Jpan"
        )
    }
}
