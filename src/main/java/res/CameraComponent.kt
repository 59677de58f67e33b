package res

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import java.util.concurrent.ExecutorService

/**
 * The camera use cases the analyzer and capture view models attach to: the frame analysis and
 * picture capture use cases bound by the camera host, and the executor they run on. Both stay null until a camera is bound.
 */
class CameraComponent {
    var imageAnalysis: ImageAnalysis? = null
    var imageCapture: ImageCapture? = null
    var executorService: ExecutorService? = null
}
