/*
 * Wraps a TensorFlow Lite model loaded from the asset "$modelName.tflite" and runs it on ML Kit
 * frames. The first call to process builds an image pipeline from that frame: crop or pad to a
 * square, bilinear resize to the input size, then the subclass operators. Each frame then goes
 * through a reused TensorImage into a fixed-size input buffer, and the model runs with fresh
 * outputs from createOutputs. The model closes when the lifecycle owner is destroyed.
 */
package app.detection.tflite

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.mlkit.vision.common.InputImage
import org.tensorflow.lite.support.common.TensorOperator
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.image.ops.ResizeWithCropOrPadOp
import org.tensorflow.lite.support.model.Model
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer

abstract class BaseTfliteModel(
    modelName: String,
    context: Context,
    options: Model.Options,
    lifecycleOwner: LifecycleOwner
) : LifecycleObserver {
    private var model: Model = Model.createModel(context, "$modelName.tflite", options)
    private val inputTensor = model.getInputTensor(INPUT_TENSOR_INDEX)
    private val inputShape = inputTensor.shape()
    /**
     * Width and height come from dimensions 1 and 2 of the input tensor shape.
     */
    private val inputSize: Size = Size(inputShape[1], inputShape[2])

    /**
     * Sized from the input tensor's shape and type, so each processed image must fill exactly this
     * many elements.
     */
    private val inputBuffer = TensorBuffer.createFixedSize(
        inputShape,
        inputTensor.dataType()
    )
    private val tensorImage = TensorImage(inputBuffer.dataType)

    private lateinit var frameBitmap: Bitmap
    private lateinit var imageProcessor: ImageProcessor

    private fun prepareFrame(image: InputImage) {
        // Only the width and height of this blank bitmap are read; its pixels are never filled.
        frameBitmap = Bitmap.createBitmap(
            image.width,
            image.height,
            Bitmap.Config.ARGB_8888
        )

        // Crop or pad the frame to a square before resizing it to the model input.
        val squareSize = frameBitmap.width.coerceAtLeast(frameBitmap.height)
        // Example: a 640x480 frame is padded to 640x640, then resized to the model input.
        val builder = ImageProcessor.Builder()
            .add(ResizeWithCropOrPadOp(squareSize, squareSize))
            .add(
                ResizeOp(
                    inputSize.width,
                    inputSize.height,
                    ResizeOp.ResizeMethod.BILINEAR
                )
            )

        getOperators().forEach(builder::add)

        imageProcessor = builder.build()
    }

    fun getOutputTensorShape(index: Int) = model.getOutputTensorShape(index)

    abstract fun getOperators(): Array<TensorOperator>

    abstract fun createOutputs(): Map<Int, Any>

    private val outputShape = model.getOutputTensor(OUTPUT_TENSOR_INDEX).shape()

    private fun loadImage(image: InputImage) {

        tensorImage.load(image.bitmapInternal)
        val processed = imageProcessor.process(tensorImage)
        inputBuffer.loadBuffer(processed.buffer)
    }

    private var isBusy = false

    fun process(image: InputImage) {
        // The pipeline is built once from the first frame, and frames of other sizes reuse it.
        if (!::imageProcessor.isInitialized) {
            prepareFrame(image)
        }
        loadImage(image)

        if (isBusy) return

        model.run(
            arrayOf(inputBuffer.buffer),
            createOutputs()
        )
    }


    /**
     * Added as an observer in init, so a process call after ON_DESTROY would run a closed model.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun closeModel() {
        model.close()
    }

    companion object {
        const val INPUT_TENSOR_INDEX = 0
        const val OUTPUT_TENSOR_INDEX = 0
    }

    /**
     * Runs after the property initializers above, so the model exists before the observer is
     * added.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
