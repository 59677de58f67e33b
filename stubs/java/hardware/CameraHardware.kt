// Stand-in for the app's camera host (hardware.CameraHardware, not in the tree), which on a phone
// binds CameraX's analysis and capture use cases to the device camera through ProcessCameraProvider.
// This host has no camera: while the bound lifecycle is started, it plays the picture file named by
// the system property `envision.camera.image` (the start's `camera FILE`) as YUV_420_888 camera
// frames (as a phone delivers them), about five a second, into the ImageAnalysis.Analyzer the app
// registered, on the executor it gave (as
// STRATEGY_KEEP_ONLY_LATEST: no new frame until the last one is closed). Its CameraControl keeps
// the torch state that enableTorch sets (CameraInfo's torch state: TorchState.ON/OFF). The
// PreviewView on the bound activity's screen shows the picture played, filling it (FILL_CENTER), and
// its own black while there is none. As the screens' ui.CameraAnalyzer, stop() holds the frames back
// from the analyzer until start(), and release() clears the analyzer and lets frames flow again.
// ImageCapture.takePicture with an OnImageCapturedCallback
// answers with the current picture as a JPEG image (a phone's capture output), on the executor the
// app gave; with no picture, a black one. For that the capture use case is given
// the stand-in's camera (it holds a default camera control and a back camera's info) and, in place of
// CameraX's capture pipeline, which needs a real camera session, the stand-in's request handler.
package hardware

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.camera.core.CameraControl
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.TorchState
import androidx.camera.core.imagecapture.ImagePipeline
import androidx.camera.core.imagecapture.RequestWithCallback
import androidx.camera.core.imagecapture.TakePictureManager
import androidx.camera.core.imagecapture.TakePictureRequest
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.view.PreviewView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import camera.ui.CameraControlHolder
import com.google.common.util.concurrent.ListenableFuture
import res.CameraComponent
import ui.CameraAnalyzer
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class CameraHardware(
    private val cameraComponent: CameraComponent,
    private val cameraControlHolder: CameraControlHolder,
) : DefaultLifecycleObserver, CameraAnalyzer {

    private val imageAnalysis = ImageAnalysis.Builder()
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()
    private val imageCapture = ImageCapture.Builder().build()
    private val analysisExecutor = Executors.newSingleThreadExecutor { Thread(it, "camera-analysis").apply { isDaemon = true } }
    private var frames: ScheduledExecutorService? = null
    private var playing: ScheduledFuture<*>? = null
    private val frameOpen = AtomicBoolean(false)
    private var picture: Pair<String, Long>? = null
    private var bitmap: Bitmap? = null
    @Volatile private var activity: Activity? = null
    private val previewPosted = AtomicBoolean(false)
    private val held = AtomicBoolean(false)

    override fun start() = held.set(false)
    override fun stop() = held.set(true)
    override fun release() {
        imageAnalysis.clearAnalyzer()
        held.set(false)
    }

    private val torch = MutableLiveData(TorchState.OFF)

    /** CameraInfo.getTorchState(): TorchState.ON or OFF. */
    val torchState: LiveData<Int> get() = torch

    val cameraControl: CameraControl = object : CameraControl {
        override fun enableTorch(torchOn: Boolean): ListenableFuture<Void> {
            torch.postValue(if (torchOn) TorchState.ON else TorchState.OFF)
            return Futures.immediateFuture(null)
        }
        override fun setLinearZoom(linearZoom: Float): ListenableFuture<Void> = Futures.immediateFuture(null)
        override fun setZoomRatio(ratio: Float): ListenableFuture<Void> = Futures.immediateFuture(null)
        override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> =
            Futures.immediateFuture(FocusMeteringResult.emptyInstance())
        override fun cancelFocusAndMetering(): ListenableFuture<Void> = Futures.immediateFuture(null)
        override fun setExposureCompensationIndex(value: Int): ListenableFuture<Int> = Futures.immediateFuture(value)
    }

    /** bindToLifecycle: the use cases go to the analyzers' CameraComponent, the control to the holder. */
    fun bind(owner: LifecycleOwner) {
        cameraComponent.imageAnalysis = imageAnalysis
        cameraComponent.imageCapture = imageCapture
        cameraComponent.executorService = analysisExecutor
        cameraControlHolder.setCameraControl(cameraControl)
        serveCapture()
        activity = owner as? Activity
        owner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        val scheduler = frames ?: Executors.newSingleThreadScheduledExecutor {
            Thread(it, "camera-frames").apply { isDaemon = true }
        }.also { frames = it }
        playing = scheduler.scheduleWithFixedDelay({ runCatching { nextFrame() } }, 0, 200, TimeUnit.MILLISECONDS)
    }

    override fun onStop(owner: LifecycleOwner) {
        playing?.cancel(false)
        playing = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        frames?.shutdownNow()
        frames = null
        if (activity === owner) activity = null
        torch.postValue(TorchState.OFF)
    }

    private fun nextFrame() {
        val frame = currentPicture()
        showInPreview(frame)
        val (analyzer, executor) = registeredAnalyzer() ?: return
        if (frame == null || held.get()) return
        if (!frameOpen.compareAndSet(false, true)) return
        executor.execute { analyzer.analyze(PictureFrame(frame) { frameOpen.set(false) }) }
    }

    private fun currentPicture(): Bitmap? {
        val file = System.getProperty("envision.camera.image")?.let(::File)?.takeIf { it.isFile } ?: return null
        val key = file.path to file.lastModified()
        if (key != picture) {
            bitmap = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.copy(Bitmap.Config.ARGB_8888, false)
            picture = key
        }
        return bitmap
    }

    /** On the main thread: the picture into the PreviewView on screen, through an image view it holds. */
    private fun showInPreview(picture: Bitmap?) {
        val root = activity?.window?.peekDecorView() ?: return
        if (!previewPosted.compareAndSet(false, true)) return
        Handler(Looper.getMainLooper()).post {
            previewPosted.set(false)
            val preview = previewViewIn(root) ?: return@post
            val image = preview.findViewWithTag<ImageView>(this) ?: ImageView(preview.context).apply {
                tag = this@CameraHardware
                scaleType = ImageView.ScaleType.CENTER_CROP
                preview.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            if ((image.drawable as? BitmapDrawable)?.bitmap !== picture) image.setImageBitmap(picture)
        }
    }

    private fun previewViewIn(view: View): PreviewView? = view as? PreviewView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { previewViewIn(g.getChildAt(it)) } }

    /**
     * Makes imageCapture take pictures here: CameraX's takePicture asks the use case for its camera,
     * its session, its attached resolution and its session's capture callbacks, then hands each
     * request to its TakePictureManager.
     */
    private fun serveCapture() {
        val info = stand(CameraInfoInternal::class.java) { name -> if (name == "getLensFacing") 1 else null }
        val camera = stand(CameraInternal::class.java) { name ->
            when (name) {
                "getCameraInfoInternal" -> info
                "getCameraControlInternal" -> CameraControlInternal.DEFAULT_EMPTY_INSTANCE
                "getHasTransform" -> true
                else -> null
            }
        }
        setField(imageCapture, "mCamera", camera)
        setField(imageCapture, "mInSession", true)
        setField(imageCapture, "mAttachedStreamSpec", StreamSpec.builder(Size(640, 480)).build())
        setField(imageCapture, "mSessionConfigBuilder", SessionConfig.Builder())
        setField(imageCapture, "mTakePictureManager", captures)
    }

    /** Takes each picture request: the picture played now, JPEG-encoded (black while there is none). */
    private val captures = object : TakePictureManager {
        override fun offerRequest(request: TakePictureRequest) {
            analysisExecutor.execute {
                val picture = currentPicture() ?: Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLACK) }
                answer(request, PictureFrame(picture, ImageFormat.JPEG) {})
            }
        }
        override fun setImagePipeline(imagePipeline: ImagePipeline) {}
        override fun pause() {}
        override fun resume() {}
        override fun abortRequests() {}
        override fun hasCapturingRequest() = false
        override fun getCapturingRequest(): RequestWithCallback? = null
        override fun getIncompleteRequests(): List<RequestWithCallback> = emptyList()
        override fun getImagePipeline(): ImagePipeline = throw UnsupportedOperationException("no capture pipeline")
    }

    /** TakePictureRequest.onResult (package-private): the app's callback on its executor. */
    private fun answer(request: TakePictureRequest, picture: ImageProxy) {
        TakePictureRequest::class.java.getDeclaredMethod("onResult", ImageProxy::class.java).apply { isAccessible = true }.invoke(request, picture)
    }

    /** An interface answered by [answer] (by method name), else by its return type's zero or null. */
    private fun <T> stand(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "camera stand-in"
                else -> answer(method.name) ?: when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    java.lang.Float.TYPE -> 0f
                    else -> null
                }
            }
        })

    private fun setField(target: Any, name: String, value: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            runCatching { type.getDeclaredField(name).apply { isAccessible = true }.set(target, value); return }
            type = type.superclass
        }
    }

    /** The analyzer and executor the app gave ImageAnalysis.setAnalyzer (CameraX keeps them inside). */
    private fun registeredAnalyzer(): Pair<ImageAnalysis.Analyzer, Executor>? {
        val analyzer = field(imageAnalysis, "mSubscribedAnalyzer") as? ImageAnalysis.Analyzer ?: return null
        val executor = field(imageAnalysis, "mSubscribedAnalyzerExecutor") as? Executor ?: return null
        return analyzer to executor
    }

    private fun field(target: Any, name: String): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            runCatching { return type.getDeclaredField(name).apply { isAccessible = true }.get(target) }
            type = type.superclass
        }
        return null
    }

    /**
     * One frame: the picture, upright, as a YUV_420_888 image (ImageAnalysis's default output on a
     * phone): a full-size luma plane and two quarter-size chroma planes (BT.601), pixel stride 1;
     * or, as a capture gives it, a JPEG image: one plane holding the encoded picture.
     */
    private class PictureFrame(
        private val bitmap: Bitmap,
        private val format: Int = ImageFormat.YUV_420_888,
        private val onClose: () -> Unit,
    ) : ImageProxy {
        private var crop = Rect(0, 0, bitmap.width, bitmap.height)
        private val time = System.nanoTime()
        private val media = PictureImage(bitmap, time, format)
        private val closed = AtomicBoolean(false)

        override fun close() {
            if (closed.compareAndSet(false, true)) { media.close(); onClose() }
        }
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, bitmap.width, bitmap.height) }
        override fun getFormat() = format
        override fun getHeight() = bitmap.height
        override fun getWidth() = bitmap.width
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = media.planes.map { plane ->
            object : ImageProxy.PlaneProxy {
                override fun getRowStride() = plane.rowStride
                override fun getPixelStride() = plane.pixelStride
                override fun getBuffer(): ByteBuffer = plane.buffer
            }
        }.toTypedArray()
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = time
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
        override fun getImage(): Image = media
        override fun toBitmap(): Bitmap = bitmap
    }

    private class PictureImage(private val bitmap: Bitmap, private val time: Long, private val format: Int) : Image() {
        private val planes: Array<Plane>

        init {
            if (format == ImageFormat.JPEG) {
                planes = arrayOf(plane(ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray(), 0))
            } else planes = yuvPlanes()
        }

        private fun yuvPlanes(): Array<Plane> {
            val w = bitmap.width
            val h = bitmap.height
            val cw = (w + 1) / 2
            val ch = (h + 1) / 2
            val argb = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            val y = ByteArray(w * h)
            val u = ByteArray(cw * ch)
            val v = ByteArray(cw * ch)
            for (row in 0 until h) for (col in 0 until w) {
                val c = argb[row * w + col]
                val r = (c shr 16) and 0xFF
                val g = (c shr 8) and 0xFF
                val b = c and 0xFF
                y[row * w + col] = (((66 * r + 129 * g + 25 * b + 128) shr 8) + 16).coerceIn(0, 255).toByte()
                if (row % 2 == 0 && col % 2 == 0) {
                    u[row / 2 * cw + col / 2] = (((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128).coerceIn(0, 255).toByte()
                    v[row / 2 * cw + col / 2] = (((112 * r - 94 * g - 18 * b + 128) shr 8) + 128).coerceIn(0, 255).toByte()
                }
            }
            return arrayOf(plane(y, w), plane(u, cw), plane(v, cw))
        }

        private fun plane(bytes: ByteArray, stride: Int) = object : Plane() {
            override fun getRowStride() = stride
            override fun getPixelStride() = if (stride == 0) 0 else 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        }

        override fun getFormat() = format
        override fun getWidth() = bitmap.width
        override fun getHeight() = bitmap.height
        override fun getTimestamp() = time
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = planes
        override fun getCropRect() = Rect(0, 0, bitmap.width, bitmap.height)
        override fun close() {}
    }
}
