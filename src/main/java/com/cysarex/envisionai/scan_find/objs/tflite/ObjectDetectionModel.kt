/*
 * Wraps the obj-det-v3-fp16 TensorFlow Lite model as a TFModel and turns its raw outputs into
 * Detection objects. Before each run the base class calls buildOutputs, which allocates fresh
 * buffers for all seven outputs and keeps outputs 0, 5 and 6 in fields. After a run, getDetections
 * reads those fields. It must therefore be called after runInference and before the next run
 * replaces them.
 */
package com.cysarex.envisionai.scan_find.objs.tflite

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.common.TensorOperator
import org.tensorflow.lite.support.common.ops.NormalizeOp
import org.tensorflow.lite.support.model.Model
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer

internal class ObjectDetectionModel(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private val options: Model.Options = Model.Options.Builder().build()
) : TFModel("obj-det-v3-fp16", context, options, lifecycleOwner) {

    companion object {
        const val MAX_DETECTIONS = 100
    }

    override fun createPreprocessors(): Array<TensorOperator> {
        // Scales pixel values as (x - 0) / 255, so 0 stays 0, 255 becomes 1.0 and 128 becomes
        // about 0.502; this runs after the base class has resized the image.
        return arrayOf(
            NormalizeOp(0f, 255f),
        )
    }

    // box coordinates per detection: [1][MAX_DETECTIONS][4]
    private var boxes: Array<Array<FloatArray>> = Array(1) { Array(MAX_DETECTIONS) { FloatArray(4) } }
    private var classBuffer: TensorBuffer =
        TensorBuffer.createFixedSize(getOutputTensorShape(5), DataType.FLOAT32)
    private var scoreBuffer =
        TensorBuffer.createFixedSize(getOutputTensorShape(6), DataType.FLOAT32)

    private val labels = loadLabels(context, "coco.txt")

    override fun buildOutputs(): Map<Int, Any> {
        // Replacing the fields on every call means getDetections sees only the latest run's
        // values, never stale ones from an earlier frame.
        boxes = Array(1) { Array(MAX_DETECTIONS) { FloatArray(4) } }
        classBuffer =
            TensorBuffer.createFixedSize(getOutputTensorShape(5), DataType.FLOAT32)
        scoreBuffer =
            TensorBuffer.createFixedSize(getOutputTensorShape(6), DataType.FLOAT32)

        // outputs 1 to 4 are filled by the model but not read afterwards
        val detections =
            TensorBuffer.createFixedSize(getOutputTensorShape(1), DataType.FLOAT32)
        val classes =
            TensorBuffer.createFixedSize(getOutputTensorShape(2), DataType.FLOAT32)
        val scores =
            TensorBuffer.createFixedSize(getOutputTensorShape(3), DataType.FLOAT32)
        val outputs =
            TensorBuffer.createFixedSize(getOutputTensorShape(4), DataType.FLOAT32)

        return mapOf(
            /*0*/ 0 to boxes,
            /*1*/ 1 to detections.buffer,
            /*2*/ 2 to classes.buffer,
            /*3*/ 3 to scores.buffer,
            /*4*/ 4 to outputs.buffer,
            /*5*/ 5 to classBuffer.buffer,
            /*6*/ 6 to scoreBuffer.buffer
        )
    }

    fun getDetections(): List<Detection> {
        val scores = scoreBuffer.floatArray
        val detections = mutableListOf<Detection>()
        var index = 0
        // Class ids are read as ints from the float output. An id of 0 or below counts as no
        // detection, and index keeps the scores and boxes aligned with the class slot. Example:
        // ids [3, 0, 1] give detections at slots 0 and 2, labelled labels[3] and labels[1].
        for (classIndex in classBuffer.intArray) {
            if (classIndex > 0) {
                val detection =
                    Detection(labels[classIndex], scores[index], boxes[0][index].toList())
                detections.add(detection)
            }
            index++
        }
        return detections
    }

}
