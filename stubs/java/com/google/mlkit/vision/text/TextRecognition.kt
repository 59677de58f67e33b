// Stand-in for ML Kit on-device text recognition (com.google.mlkit:text-recognition): ML Kit's
// native model cannot load on this host, so the recognizer hands the image's pixels (as a PNG in a
// temporary file) to Debian's tesseract program (`tesseract FILE stdout -l eng tsv`) and builds the
// result from its words: a block per tesseract block, its lines joined by newlines. Only what the
// app reads is given: the whole text and each block's text. No text found is an empty text. The
// image is read as it stands (the camera stand-in's frames are upright; rotation is not applied).
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object TextRecognition {
    @JvmStatic
    fun getClient(): TextRecognizer = TextRecognizer()
}

class TextRecognizer internal constructor() {
    fun process(image: InputImage): Task<Text> {
        val bitmap = image.toBitmap()
            ?: return Tasks.forException(IllegalArgumentException("Text recognition: the image has no readable pixels"))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val picture = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB)
        picture.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        return Tasks.call(worker) { recognize(picture) }
    }

    private fun recognize(picture: BufferedImage): Text {
        val file = File.createTempFile("text-recognition", ".png")
        try {
            ImageIO.write(picture, "png", file)
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "eng", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).apply { environment()["OMP_THREAD_LIMIT"] = "1" }.start()
            val tsv = process.inputStream.bufferedReader().readLines()
            if (process.waitFor() != 0) throw IOException("tesseract exited with ${process.exitValue()}")
            // Columns: level page_num block_num par_num line_num word_num left top width height conf text;
            // level 5 rows are words.
            val blocks = LinkedHashMap<String, LinkedHashMap<String, MutableList<String>>>()
            for (row in tsv.drop(1).map { it.split('\t') }) {
                if (row.size < 12 || row[0] != "5" || row[11].isBlank()) continue
                blocks.getOrPut("${row[1]}.${row[2]}") { LinkedHashMap() }
                    .getOrPut("${row[3]}.${row[4]}") { mutableListOf() }.add(row[11].trim())
            }
            val textBlocks = blocks.values.map { lines ->
                Text.TextBlock(lines.values.joinToString("\n") { it.joinToString(" ") })
            }
            return Text(textBlocks.joinToString("\n") { it.text }, textBlocks)
        } finally {
            file.delete()
        }
    }

    private companion object {
        val worker = Executors.newCachedThreadPool { Thread(it, "text-recognition").apply { isDaemon = true } }
    }
}

/** A recognition result: the whole text and its blocks. */
class Text(val text: String, val textBlocks: List<TextBlock>) {
    class TextBlock(val text: String)
}
