// Stand-in for ML Kit on-device text recognition (com.google.mlkit:text-recognition): ML Kit's
// native model cannot load on this host, so the recognizer hands the image's pixels (as a PNG in a
// temporary file) to Debian's tesseract program (`tesseract FILE stdout -l eng tsv`) and builds the
// result from its words: a block per tesseract block, its lines joined by newlines. Only what the
// app reads is given: the whole text, and blocks, lines and words (elements) with their text and
// boxes; a word's symbols are its characters (tesseract gives no box for them), the language is
// "und" and the angle 0. No text found is an empty text. The
// image is read as it stands (the camera stand-in's frames are upright; rotation is not applied).
package com.google.mlkit.vision.text

import android.graphics.Point
import android.graphics.Rect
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

    /** Nothing native is held, so there is nothing to release. */
    fun close() {}

    private fun recognize(picture: BufferedImage): Text {
        val file = File.createTempFile("text-recognition", ".png")
        try {
            ImageIO.write(picture, "png", file)
            // One thread: tesseract's OpenMP threads slow it a hundredfold on a busy machine.
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "eng", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).apply { environment()["OMP_THREAD_LIMIT"] = "1" }.start()
            val tsv = process.inputStream.bufferedReader().readLines()
            if (process.waitFor() != 0) throw IOException("tesseract exited with ${process.exitValue()}")
            // Columns: level page_num block_num par_num line_num word_num left top width height conf text;
            // level 5 rows are words.
            val blocks = LinkedHashMap<String, LinkedHashMap<String, MutableList<Text.Element>>>()
            for (row in tsv.drop(1).map { it.split('\t') }) {
                if (row.size < 12 || row[0] != "5" || row[11].isBlank()) continue
                val (left, top, width, height) = row.subList(6, 10).map { it.toInt() }
                val word = row[11].trim()
                val box = Rect(left, top, left + width, top + height)
                val confidence = (row[10].toFloatOrNull() ?: 0f) / 100f
                blocks.getOrPut("${row[1]}.${row[2]}") { LinkedHashMap() }
                    .getOrPut("${row[3]}.${row[4]}") { mutableListOf() }
                    .add(Text.Element(word, box, confidence, word.map { Text.Symbol(it.toString(), null, confidence) }))
            }
            val textBlocks = blocks.values.map { lines ->
                Text.TextBlock(lines.values.map { Text.Line(it.joinToString(" ") { e -> e.text }, Text.union(it.map { e -> e.boundingBox }), it) })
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

/** A recognition result: the whole text and its blocks, lines, elements (words) and symbols. */
class Text(val text: String, val textBlocks: List<TextBlock>) {
    /** What every level has: its text, box, corner points (the box's corners), language, angle and confidence. */
    abstract class Part(val text: String, val boundingBox: Rect?, val confidence: Float) {
        val cornerPoints: Array<Point>? get() = boundingBox?.let {
            arrayOf(Point(it.left, it.top), Point(it.right, it.top), Point(it.right, it.bottom), Point(it.left, it.bottom))
        }
        val recognizedLanguage: String get() = "und"
        val angle: Float get() = 0f
    }

    class TextBlock(val lines: List<Line>) :
        Part(lines.joinToString("\n") { it.text }, union(lines.map { it.boundingBox }), lines.map { it.confidence }.average().toFloat())

    class Line(text: String, box: Rect?, val elements: List<Element>) :
        Part(text, box, elements.map { it.confidence }.average().toFloat())

    class Element(text: String, box: Rect?, confidence: Float, val symbols: List<Symbol>) : Part(text, box, confidence)

    class Symbol(text: String, box: Rect?, confidence: Float) : Part(text, box, confidence)

    companion object {
        internal fun union(boxes: List<Rect?>): Rect? =
            boxes.filterNotNull().takeIf { it.isNotEmpty() }?.let { all -> Rect(all[0]).apply { all.forEach { union(it) } } }
    }
}
