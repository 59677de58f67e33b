// Stand-in for TensorFlow Lite's interpreter (org.tensorflow:tensorflow-lite, whose native library
// cannot load on this host). TFLite Support's `InterpreterApi.create` finds the app's runtime by this
// class name. The model file is not read (the app's model is not in the tree): the interpreter plays
// the app's object detector, obj-det-v3-fp16, by one plain rule, reading objects that are named in
// writing in the picture.
// - Input 0: the picture, float32 [1, 640, 640, 3], RGB 0..1 (the detector's preprocessing fills it).
// - Debian's `tesseract` reads that picture (`tesseract FILE stdout -l eng tsv`). Each run of words on
//   one text line that spells a label of the app's label file (assets/coco.txt; the line number is
//   the class id, case and punctuation ignored) is one detection: class = that line, score = the
//   words' mean tesseract confidence / 100, box = [top, left, bottom, right] of the words as
//   fractions of the picture. At most 100, in reading order.
// - Outputs as the detector reads them: 0 boxes [1, 100, 4] (float[][][]), 5 classes [1, 100] and
//   6 scores [1, 100] (float32 buffers); unused slots are class 0 (none). Outputs 1-4 (raw boxes,
//   classes, scores, count: [1, 100, 4], [1, 100], [1, 100], [1]) are not read by the app and
//   stay zero.
// A picture with no label written in it gives no detections.
package org.tensorflow.lite

import android.content.Context
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO

class InterpreterFactoryImpl : InterpreterFactoryApi {
    override fun create(modelFile: File, options: InterpreterApi.Options): InterpreterApi = ObjectDetectorInterpreter()

    override fun create(byteBuffer: ByteBuffer, options: InterpreterApi.Options): InterpreterApi = ObjectDetectorInterpreter()

    override fun runtimeVersion() = "stand-in"

    override fun schemaVersion() = "3"

    override fun createNnApiDelegateImpl(options: org.tensorflow.lite.nnapi.NnApiDelegate.Options) =
        throw UnsupportedOperationException("NNAPI is not available on this host")
}

private class ObjectDetectorInterpreter : InterpreterApi {
    private val inputs = listOf(StandInTensor(0, "input", intArrayOf(1, SIZE, SIZE, 3)))
    private val outputs = listOf(
        intArrayOf(1, MAX, 4), intArrayOf(1, MAX, 4), intArrayOf(1, MAX), intArrayOf(1, MAX),
        intArrayOf(1), intArrayOf(1, MAX), intArrayOf(1, MAX)
    ).mapIndexed { index, shape -> StandInTensor(index, "output$index", shape) }

    /** The label file, read from the app's assets the first time it is needed. */
    private val labels: List<List<String>> by lazy {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        app.assets.open("coco.txt").bufferedReader().readLines().map(::words)
    }

    override fun runForMultipleInputsOutputs(inputs: Array<Any>, outputs: MutableMap<Int, Any>) {
        val detections = detect(picture(inputs[0] as ByteBuffer)).take(MAX)
        @Suppress("UNCHECKED_CAST")
        (outputs[0] as? Array<Array<FloatArray>>)?.let { boxes ->
            detections.forEachIndexed { i, d -> d.box.copyInto(boxes[0][i]) }
        }
        (outputs[5] as? ByteBuffer)?.let { write(it, detections.map { d -> d.classId.toFloat() }) }
        (outputs[6] as? ByteBuffer)?.let { write(it, detections.map { d -> d.score }) }
    }

    override fun run(input: Any, output: Any) = runForMultipleInputsOutputs(arrayOf(input), mutableMapOf(0 to output))

    private class Found(val classId: Int, val score: Float, val box: FloatArray)

    private class Word(val text: String, val conf: Float, val left: Int, val top: Int, val right: Int, val bottom: Int)

    private fun picture(input: ByteBuffer): BufferedImage {
        val values = input.duplicate().order(ByteOrder.nativeOrder()).apply { rewind() }.asFloatBuffer()
        val image = BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until SIZE) for (x in 0 until SIZE) {
            val (r, g, b) = List(3) { (values.get().coerceIn(0f, 1f) * 255).toInt() }
            image.setRGB(x, y, (r shl 16) or (g shl 8) or b)
        }
        return image
    }

    private fun detect(picture: BufferedImage): List<Found> {
        val found = mutableListOf<Found>()
        for (line in readLines(picture)) {
            var start = 0
            while (start < line.size) {
                // The longest label spelled from this word on (so "Door handle" before "Door").
                val match = labels.withIndex()
                    .filter { (id, label) -> id > 0 && label.isNotEmpty() && start + label.size <= line.size &&
                        label.indices.all { line[start + it].text == label[it] } }
                    .maxByOrNull { it.value.size }
                if (match == null) { start++; continue }
                val span = line.subList(start, start + match.value.size)
                found += Found(
                    match.index,
                    span.map { it.conf }.average().toFloat() / 100f,
                    floatArrayOf(
                        span.minOf { it.top } / SIZE.toFloat(), span.minOf { it.left } / SIZE.toFloat(),
                        span.maxOf { it.bottom } / SIZE.toFloat(), span.maxOf { it.right } / SIZE.toFloat()
                    )
                )
                start += match.value.size
            }
        }
        return found
    }

    /** tesseract's words, line by line (TSV columns: level page block par line word left top width height conf text). */
    private fun readLines(picture: BufferedImage): Collection<List<Word>> {
        val file = File.createTempFile("object-detector", ".png")
        try {
            ImageIO.write(picture, "png", file)
            // One thread: tesseract's OpenMP threads spin for seconds on a busy machine.
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "eng", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).apply { environment()["OMP_THREAD_LIMIT"] = "1" }.start()
            val tsv = process.inputStream.bufferedReader().readLines()
            if (process.waitFor() != 0) throw IOException("tesseract exited with ${process.exitValue()}")
            val lines = LinkedHashMap<String, MutableList<Word>>()
            for (row in tsv.drop(1).map { it.split('\t') }) {
                if (row.size < 12 || row[0] != "5") continue
                val text = words(row[11]).singleOrNull() ?: continue
                val (left, top, width, height) = row.subList(6, 10).map { it.toInt() }
                lines.getOrPut("${row[2]}.${row[3]}.${row[4]}") { mutableListOf() }
                    .add(Word(text, row[10].toFloat(), left, top, left + width, top + height))
            }
            return lines.values
        } finally {
            file.delete()
        }
    }

    private fun write(buffer: ByteBuffer, values: List<Float>) {
        val floats = buffer.duplicate().order(ByteOrder.nativeOrder()).apply { rewind() }.asFloatBuffer()
        values.forEach { floats.put(it) }
    }

    override fun allocateTensors() {}

    override fun resizeInput(index: Int, shape: IntArray) = throw UnsupportedOperationException("the stand-in's input is fixed")

    override fun resizeInput(index: Int, shape: IntArray, strict: Boolean) = resizeInput(index, shape)

    override fun getInputTensorCount() = inputs.size

    override fun getInputIndex(name: String) = inputs.indexOfFirst { it.name() == name }

    override fun getInputTensor(index: Int): Tensor = inputs[index]

    override fun getOutputTensorCount() = outputs.size

    override fun getOutputIndex(name: String) = outputs.indexOfFirst { it.name() == name }

    override fun getOutputTensor(index: Int): Tensor = outputs[index]

    override fun getLastNativeInferenceDurationNanoseconds(): Long? = null

    override fun close() {}

    private companion object {
        const val SIZE = 640
        const val MAX = 100

        /** Lower-case words without punctuation. */
        fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
    }
}

/** A float32 tensor of a fixed shape. */
private class StandInTensor(private val index: Int, private val name: String, private val shape: IntArray) : Tensor {
    override fun dataType() = DataType.FLOAT32
    override fun numDimensions() = shape.size
    override fun numBytes() = numElements() * 4
    override fun numElements() = shape.fold(1) { a, b -> a * b }
    override fun shape() = shape.clone()
    override fun shapeSignature() = shape.clone()
    override fun index() = index
    override fun name() = name
    override fun quantizationParams() = Tensor.QuantizationParams(0f, 0)
    override fun asReadOnlyBuffer(): ByteBuffer = throw UnsupportedOperationException("the stand-in keeps no tensor buffers")
}
