/*
 * A base fragment that wires a subclass-supplied image button to start and stop a camera analyzer.
 * It keeps the button's background, activated state and spoken description in step with a local
 * on/off flag. Each toggle also passes the new state on to the torch setting. Resuming turns the
 * activity's torch on, and pausing turns it off and stops the camera if it was running. The camera
 * itself only starts when the button is tapped.
 */
package com.cysarex.common.camera

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewbinding.ViewBinding
import camera.ui.CameraControlHolder
import camera.ui.CameraViewModel
import com.cysarex.common.ViewBindingFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.common.DrawableRes
import app.common.StringRes
import ui.CameraAnalyzer

abstract class CameraControlViewBindingFragment<T : ViewBinding>(
    layoutId: Int,
    viewBindingFactory: (View) -> T,
) : ViewBindingFragment<T>(layoutId, viewBindingFactory) {
    /**
     * This may return null; every button update is then skipped, but toggling still starts and
     * stops the camera.
     */
    abstract fun getCameraButton(): AppCompatImageButton?

    private var cameraButton: AppCompatImageButton? = null
    /**
     * Starts false to match the inactive description set in onViewCreated; only toggleCamera and
     * pauseCamera change it.
     */
    private var cameraOn = false

    private fun onButtonClick(view: View) {
        toggleCamera()
    }

    private val settingsViewModel: CameraControlHolder by inject()
    private val activityViewModel: CameraViewModel by activityViewModel()

    private val cameraManager: CameraAnalyzer by inject()

    private fun toggleCamera() {
        cameraOn = !cameraOn
        if (cameraOn) {
            activateCamera()
        } else {
            deactivateCamera()
        }
        // This runs after the camera change, so the torch setting always follows the new value of
        // cameraOn.
        settingsViewModel.enableTorch(cameraOn)
    }


    private fun activateCamera() {
        cameraManager.start()
        cameraButton?.setBackgroundResource(DrawableRes.buttonBackgroundActive)
        cameraButton?.isActivated = true
        // Label and state are joined as "label. state" so accessibility services announce whether
        // the camera is on.
        cameraButton?.contentDescription = getString(StringRes.buttonLabel) + ". " + getString(StringRes.stateActive)
    }

    private fun pauseCamera() {
        // Does nothing when the camera is already off, so repeated pauses never stop the analyzer
        // twice.
        if (cameraOn) {
            cameraOn = !cameraOn
            deactivateCamera()
            settingsViewModel.enableTorch(false)
        }
    }

    private fun deactivateCamera() {
        cameraManager.stop()
        cameraButton?.setBackgroundResource(DrawableRes.buttonBackgroundInactive)
        cameraButton?.isActivated = false
        cameraButton?.contentDescription = getString(StringRes.buttonLabel) + ". " + getString(StringRes.stateInactive)
    }

    private fun startScanning() {
        activityViewModel.turnTorchOn()
    }

    private fun stopScanning() {
        activityViewModel.turnTorchOff()
    }

    override fun onPause() {
        super.onPause()
        stopScanning()
        // The torch is turned off through the activity view model before the camera stops; after
        // onResume the camera stays off until the next tap.
        pauseCamera()
    }

    override fun onResume() {
        super.onResume()
        startScanning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is cached so that later updates reach the same view. Its description starts
        // inactive to match cameraOn.
        cameraButton = getCameraButton()?.apply {
            contentDescription = getString(StringRes.buttonLabel) + ". " + getString(StringRes.stateInactive)
        }
        cameraButton?.setOnClickListener {
            onButtonClick(it)
        }
    }
}
