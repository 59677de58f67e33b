/*
 * Detects objects with the obj-det-v3-fp16 model, scaling pixels to 0..1 and naming classes from
 * coco.txt. Each run gets new output buffers from createOutputs. Only boxes (output 0), classes
 * (output 5) and scores (output 6) are kept in fields, so getDetections reads the latest run and
 * belongs after process.
 */
package app.detection.tflite

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import detection.DetectedObject as Detection
import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.common.FileUtil.loadLabels
import org.tensorflow.lite.support.common.TensorOperator
import org.tensorflow.lite.support.common.ops.NormalizeOp
import org.tensorflow.lite.support.model.Model
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer

class ObjectDetector(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private val options: Model.Options = Model.Options
        .Builder()
        .build()
) : BaseTfliteModel("obj-det-v3-fp16", context, options, lifecycleOwner) {

    // One batch of up to 100 boxes with four coordinates each.
    private var boxes: Array<Array<FloatArray>> = Array(1) { Array(100) { FloatArray(4) } }

    /**
     * Base class properties, including the model, are set up before this runs. Until the first run
     * every class is 0, so getDetections returns an empty list.
     */
    private var detectionClasses: TensorBuffer =
        TensorBuffer.createFixedSize(getOutputTensorShape(5), DataType.FLOAT32)

    private var detectionScores: TensorBuffer =
        TensorBuffer.createFixedSize(getOutputTensorShape(6), DataType.FLOAT32)

    private val labels: List<String> = loadLabels(context, "coco.txt")


    /**
     * Subtracts 0 and divides by 255, so a channel value of 128 becomes about 0.502.
     */
    override fun getOperators(): Array<TensorOperator> = arrayOf(
        NormalizeOp(
            0f,
            255f
        )
    )

    /**
     * Map keys are output tensor indices. Outputs 1 to 4 are filled by the model but dropped after
     * the call.
     */
    override fun createOutputs(): Map<Int, Any> {
        boxes = Array(1) { Array(100) { FloatArray(4) } }

        detectionClasses = TensorBuffer.createFixedSize(getOutputTensorShape(5), DataType.FLOAT32)
        detectionScores = TensorBuffer.createFixedSize(getOutputTensorShape(6), DataType.FLOAT32)

        val valueShape = getOutputTensorShape(1)
        val value = TensorBuffer.createFixedSize(valueShape, DataType.FLOAT32)

        val classesShape = getOutputTensorShape(2)
        val classes = TensorBuffer.createFixedSize(classesShape, DataType.FLOAT32)

        val scoresShape = getOutputTensorShape(3)
        val scores = TensorBuffer.createFixedSize(scoresShape, DataType.FLOAT32)

        val countShape = getOutputTensorShape(4)
        val count = TensorBuffer.createFixedSize(countShape, DataType.FLOAT32)

        return mapOf(
            0 to boxes,
            1 to value.buffer,
            2 to classes.buffer,
            3 to scores.buffer,
            4 to count.buffer,
            5 to detectionClasses.buffer,
            6 to detectionScores.buffer
        )
    }

    fun getDetections(): List<Detection> {
        val scores = detectionScores.floatArray
        val detections = ArrayList<Detection>()
        // Class index 0 means no detection in that slot.
        detectionClasses.intArray.forEachIndexed { index, classId ->
            if (classId > 0) {
                detections.add(Detection(labels[classId], scores[index], boxes[0][index].toList()))
            }
        }
        return detections
    }

    companion object

}
