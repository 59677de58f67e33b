// Stand-in for the app's TFLite object detector (src/main/java/app/detection/tflite, left out of
// the build): TensorFlow Lite's native interpreter cannot load on this host, so creating the
// detector fails and the caller reports that detection is unavailable.
package app.detection.tflite

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.common.InputImage
import detection.DetectedObject

class ObjectDetector(context: Context, lifecycleOwner: LifecycleOwner) {
    init {
        throw UnsupportedOperationException("TensorFlow Lite does not run on this host")
    }

    val detections: List<DetectedObject> = emptyList()

    fun process(image: InputImage) {}
}
