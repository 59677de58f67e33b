/*
 * Runs a camera preview through Fotoapparat inside a fragment and forwards every preview frame to
 * the host MainActivity's frame processor while the fragment is active. onViewCreated checks the
 * camera permission and builds the Fotoapparat instance with cameraConfig, whose frame processor
 * feeds storeFrame and then deliverLastFrame. onResume calls startCamera, which raises the active
 * flag and reads the zoom parameters; pause lowers the flag again. Zoom, flash and capture
 * requests arrive through the CameraControls and FlashToggle overrides. The host activity is cast
 * to MainActivity, CameraProvider and FlashProvider, so it must implement all three.
 */
package com.cysarex.envisionai.camera

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.R
import config.CameraConfiguration
import config.UpdateConfiguration
import flash.FlashProvider
import flash.FlashToggle
import io.fotoapparat.Fotoapparat
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.Zoom
import io.fotoapparat.result.transformer.ResolutionTransformersKt
import io.fotoapparat.selector.AspectRatioSelectorsKt
import io.fotoapparat.selector.ResolutionSelectorsKt
import io.fotoapparat.selector.SelectorsKt
import io.fotoapparat.selector.c_2
import io.fotoapparat.selector.d_2
import io.fotoapparat.selector.f_2
import io.fotoapparat.view.CameraView
import logging.AppLog
import permission.PermissionProvider
import kotlin.math.roundToInt

/**
 * A simple [Fragment] subclass.
 */
class FotoapparatFragment : Fragment(), CameraControls, FlashToggle {

    private var fotoapparat: Fotoapparat? = null
    private var flashOn = false
    private var hasCameraPermission = false
    private lateinit var permissionProvider: PermissionProvider
    private var lastFrame: CapturedFrame? = null
    private var maxZoom = 0
    private var zoomRange: Zoom.VariableZoom? = null
    /**
     * Gates frame delivery: storeFrame keeps recording frames while this is false, but none are
     * passed on.
     */
    private var active = false

    private val frontCameraConfig = CameraConfiguration(
        flashMode = c_2.b(),
        focusMode = SelectorsKt.firstAvailable(
            d_2.a(),
            d_2.c()
        ),
        frameProcessor = {
            storeFrame(it.image, it.size, it.rotation)
        },
        previewResolution = SelectorsKt.firstAvailable(
            AspectRatioSelectorsKt.f(ResolutionSelectorsKt.a()),
            AspectRatioSelectorsKt.d(ResolutionSelectorsKt.a())
        )
    )

    /**
     * Configuration actually handed to Fotoapparat in onViewCreated; SelectorsKt.firstAvailable
     * takes the first listed selector that yields a value.
     */
    private val cameraConfig = CameraConfiguration(
        flashMode = SelectorsKt.firstAvailable(
            c_2.a(),
            c_2.c(),
            c_2.b()
        ),
        frameProcessor = {
            storeFrame(it.image, it.size, it.rotation)
        },
        previewResolution = SelectorsKt.firstAvailable(
            { Resolution(1280, 720) },
            ResolutionSelectorsKt.a()
        )
    )


    /**
     * The width and height arguments are not read; onResume passes 0, 0.
     */
    fun startCamera(width: Int, height: Int) {
        active = true
        fotoapparat?.h()
        // Runs after active is set, so the host's zoom slider is configured once the camera is in
        // use.
        refreshZoomDetails()
    }


    /**
     * Only the newest frame is kept, because each call replaces lastFrame before delivering it.
     */
    private fun storeFrame(frame: ByteArray, size: Resolution, rotation: Int) {
        lastFrame = CapturedFrame(frame, size, rotation)
        deliverLastFrame()
    }

    private fun deliverLastFrame() {
        // Checking activity prevents a cast on a detached fragment; lastFrame is non-null here
        // because storeFrame assigns it just before.
        if (active && activity != null) {
            (activity as MainActivity).getFrameProcessor().processFrame(lastFrame!!)
        }
    }

    private fun refreshZoomDetails() {
        // The callback receives the camera parameters; zoom is applied only when they are a
        // Zoom.VariableZoom.
        fotoapparat?.e()?.f { params ->
            if (params != null) {
                (params.zoom as? Zoom.VariableZoom)?.let { applyZoomRange(it) }
            }
        }
    }

    /**
     * Caches the range, sizes the host slider to 0..maxZoom, and resets the camera to zoom 0.
     */
    private fun applyZoomRange(zoomRange: Zoom.VariableZoom) {
        maxZoom = zoomRange.a()
        this.zoomRange = zoomRange
        if (activity != null) {
            (activity as CameraProvider).setZoomRange(0, maxZoom)
        }
        updateZoom(0)
    }

    private fun updateZoom(progress: Int) {
        // The slider step is turned into a fraction, for example progress 3 with maxZoom 10 gives
        // 0.3.
        fotoapparat?.setZoom(progress / maxZoom.toFloat())

        zoomRange?.let {
            // The entry at index progress is divided by 10 and, on the next line, rounded to one
            // decimal place, for example 152 gives 15.2, which rounds to 15 and then becomes 1.5,
            // formatted as "1.5 ×".
            val cameraZoom = it.b()[progress] / 10f
            // 1 decimal place
            val roundCameraZoom = "%.1f \u00D7".format(cameraZoom.roundToInt() / 10f)

            AppLog.debug("updateZoom: $roundCameraZoom")

        } ?: AppLog.report(NullPointerException("updateZoom: cameraZoom is null"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Check permissions
        val permissionProvider = PermissionProvider(activity as MainActivity)
        this.permissionProvider = permissionProvider
        hasCameraPermission = permissionProvider.isPermissionGranted()

        if (hasCameraPermission) {
            // The preview view is made visible only when the permission is already granted;
            // otherwise a request is made, but the camera object is still built below.
            this.view!!.findViewById<CameraView>(R.id.cameraView).visibility = View.VISIBLE
        } else {
            this.permissionProvider.requestPermission()
        }

        fotoapparat = Fotoapparat(
            context = activity!!,
            view = this.view!!.findViewById<CameraView>(R.id.cameraView),
            lensPosition = f_2.a(),
            cameraConfiguration = cameraConfig,
            cameraErrorCallback = { error ->
                AppLog.error(error, "fotoapparat: error in camera ")
            }
        )
    }


    override fun stopCamera() {

        try {
            AppLog.info("stopCamera: stopping Camera")
            // Errors are caught and logged, so calling stopCamera on a camera that is already
            // stopped does not crash.
            fotoapparat?.i()
        } catch (e: Exception) {
            AppLog.error(e, "stopCamera: camera already stopped")
        }
    }

    override fun onResume() {
        super.onResume()
        startCamera(0, 0)
    }

    override fun onPause() {
        super.onPause()
        // Calls i() like stopCamera, but outside any try block.
        fotoapparat?.i()
    }

    /**
     * Because frame is a ByteArray, the generated equals and hashCode compare the array by
     * reference, not by content.
     */
    data class CapturedFrame(
        val frame: ByteArray,
        val size: Resolution,
        val rotation: Int
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fotoapprat, container, false)
    }


    override fun isFlashOn(): Boolean {
        return flashOn
    }

    override fun setZoom(progress: Int) {
        updateZoom(progress)
    }

    override fun captureAndDetectEdges() {
        captureBitmap {

            if (activity != null) {
                (activity as MainActivity).getFrameProcessor().detectEdges(it)
            }
        }
    }

    override fun toggleFlash() {
        flashOn = !flashOn
        // The flag is flipped before the configuration is sent, so the selector picks the new
        // state; the host is notified afterwards.
        fotoapparat?.updateConfiguration(
            UpdateConfiguration(
                flashMode = if (flashOn) SelectorsKt.firstAvailable(c_2.c(), c_2.b()) else c_2.b()
            )
        )

        (activity as FlashProvider).onFlashToggled()
        AppLog.debug("Flash is now ${if (flashOn) "on" else "off"}")
    }

    override fun showComingSoon(state: Boolean) {
        Toast.makeText(requireActivity(), "Feature coming soon", Toast.LENGTH_SHORT).show()
    }

    /**
     * Only stops frame forwarding; the camera keeps running and lastFrame keeps updating until
     * startCamera sets active again.
     */
    override fun pause() {
        active = false
    }

    fun captureBitmap(onBitmapCaptured: (bitmap: Bitmap) -> Unit){
        AppLog.debug("captureBitmap: starting Capture")
        fotoapparat?.j()
            ?.a(ResolutionTransformersKt.a(0.25f))?.f {
                // A null result is reported instead of invoking the caller's callback, so
                // onBitmapCaptured runs only with a bitmap.
                if (it != null) {
                    AppLog.debug("captureBitmap: high res capture available")
                    onBitmapCaptured(it.a)
                } else {
                    AppLog.report(NullPointerException("captureBitmap: captured image is null"))
                }

            }

    }
}
