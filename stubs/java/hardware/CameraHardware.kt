// Stand-in for the app's camera host (hardware.CameraHardware, not in the tree), which on a phone
// binds CameraX's analysis and capture use cases to the device camera through ProcessCameraProvider.
// This host has no camera: while the bound lifecycle is started, it plays the picture file named by
// the system property `envision.camera.image` (the start's `camera FILE`) as camera frames, about
// five a second, into the ImageAnalysis.Analyzer the app registered, on the executor it gave (as
// STRATEGY_KEEP_ONLY_LATEST: no new frame until the last one is closed). Its CameraControl keeps
// the torch state that enableTorch sets (CameraInfo's torch state: TorchState.ON/OFF).
package hardware

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.CameraControl
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.TorchState
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.core.impl.utils.futures.Futures
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import camera.ui.CameraControlHolder
import com.google.common.util.concurrent.ListenableFuture
import res.CameraComponent
import java.io.File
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
) : DefaultLifecycleObserver {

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
        torch.postValue(TorchState.OFF)
    }

    private fun nextFrame() {
        val (analyzer, executor) = registeredAnalyzer() ?: return
        val frame = currentPicture() ?: return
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

    /** One frame: an RGBA_8888 image of the picture, upright. */
    private class PictureFrame(private val bitmap: Bitmap, private val onClose: () -> Unit) : ImageProxy {
        private var crop = Rect(0, 0, bitmap.width, bitmap.height)
        private val time = System.nanoTime()
        private val media = PictureImage(bitmap, time)
        private val closed = AtomicBoolean(false)

        override fun close() {
            if (closed.compareAndSet(false, true)) { media.close(); onClose() }
        }
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, bitmap.width, bitmap.height) }
        override fun getFormat() = PixelFormat.RGBA_8888
        override fun getHeight() = bitmap.height
        override fun getWidth() = bitmap.width
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = media.planes[0].rowStride
            override fun getPixelStride() = 4
            override fun getBuffer(): ByteBuffer = media.planes[0].buffer
        })
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = time
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
        override fun getImage(): Image = media
        override fun toBitmap(): Bitmap = bitmap
    }

    private class PictureImage(private val bitmap: Bitmap, private val time: Long) : Image() {
        private val plane = object : Plane() {
            private val pixels = ByteBuffer.allocate(bitmap.byteCount).also { bitmap.copyPixelsToBuffer(it); it.rewind() }
            override fun getRowStride() = bitmap.rowBytes
            override fun getPixelStride() = 4
            override fun getBuffer(): ByteBuffer = pixels.duplicate()
        }
        override fun getFormat() = PixelFormat.RGBA_8888
        override fun getWidth() = bitmap.width
        override fun getHeight() = bitmap.height
        override fun getTimestamp() = time
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = arrayOf(plane)
        override fun close() {}
    }
}
