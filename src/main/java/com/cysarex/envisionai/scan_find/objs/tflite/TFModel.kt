/*
 * Base class that loads a TensorFlow Lite model from assets, turns camera frames into its input
 * tensor and runs it with outputs supplied by the subclass. It registers itself as a lifecycle
 * observer on construction, so the model is closed when the owner is destroyed. runInference
 * builds the image pipeline from the first frame. For each frame it then loads the image into the
 * shared input buffer and passes that buffer and a fresh output map from buildOutputs to
 * model.run.
 */
package com.cysarex.envisionai.scan_find.objs.tflite

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.tensorflow.lite.support.common.TensorOperator
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.image.ops.ResizeWithCropOrPadOp
import org.tensorflow.lite.support.model.Model
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import kotlin.math.max

abstract class TFModel(
    modelName: String,
    context: Context,
    options: Model.Options,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    companion object

    private var model = Model.createModel(context, "$modelName.tflite", options)

    private val inputTensor = model.getInputTensor(0)

    private val inputShape = inputTensor.shape()
    /**
     * Width comes from shape dimension 1 and height from dimension 2; a [1, 320, 320, 3] input
     * gives 320×320.
     */
    private val inputSize = Size(inputShape[1], inputShape[2])

    private val inputTFBuffer = TensorBuffer.createFixedSize(inputShape, inputTensor.dataType())

    private val outputShape = model.getOutputTensor(0).shape()

    private val tensorImage = TensorImage(inputTFBuffer.dataType)
    private lateinit var bitmapFrame: Bitmap
    private lateinit var imageProcessor: ImageProcessor


    private var initialized = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        model.close()
    }

    private fun prepareBitmap(image: ImageProxy) {
        bitmapFrame = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        // Crops or pads to a square of the longer side, then resizes bilinearly; a 640×480 frame
        // becomes 640×640 before it is scaled to the input size.
        val cropSize = max(bitmapFrame.width, bitmapFrame.height)
        val builder = ImageProcessor.Builder()
            .add(ResizeWithCropOrPadOp(cropSize, cropSize))
            .add(
                ResizeOp(
                    inputSize.width,
                    inputSize.height,
                    ResizeOp.ResizeMethod.BILINEAR
                )
            )
        createPreprocessors().forEach(builder::add)

        imageProcessor = builder.build()
    }

    private fun processImage(image: ImageProxy) {
        tensorImage.load((image.bitmap))
        val processedImage = imageProcessor.process(tensorImage)

        inputTFBuffer.loadBuffer(processedImage.buffer)
    }

    open fun createPreprocessors(): Array<TensorOperator> = arrayOf()

    fun getOutputTensorShape(index: Int): IntArray = model.getOutputTensorShape(index)

    abstract fun buildOutputs(): Map<Int, Any>

    fun runInference(image: ImageProxy) {
        // The pipeline is built only once, so later frames reuse the first frame's square size
        // even if their own dimensions differ.
        if (!this::imageProcessor.isInitialized) prepareBitmap(image)
        processImage(image)
        if (!initialized) {
            model.run(arrayOf<Any>(inputTFBuffer.buffer), buildOutputs())
        }
    }
}
