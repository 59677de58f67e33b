/*
 * Runs a camera screen where the user collects face pictures and saves them under a typed name.
 * Face counts from the analyzer view model are spoken aloud, and every branch of announceFaceCount
 * ends by resuming the analyzer, so detection keeps going through it. A capture request from the
 * menu starts the capture view model. Its bitmap is stored as JPEG bytes in the training view
 * model, and face counting restarts. The training view model's done state sets the save button's
 * label and listener, and onCreate must run first because saving needs the faces manager it
 * builds.
 */
package com.cysarex.envisionai.teach_faces.capture

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import network.NetworkMonitor
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.camera.CameraControlViewBindingFragment
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.teach_faces.AWSFacesManager
import com.cysarex.envisionai.teach_faces.DetectFaceAnalyzerViewModel
import app.common.ConsumableEvent
import app.resource.Result2
import viewmodel.CaptureViewModel
import com.cysarex.envisionai.R
import com.cysarex.envisionai.teach_faces.databinding.FragmentTrainingBinding
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import ui.CameraAnalyzer
import aws.AwsClientProvider
import camera.ui.CameraViewModel
import app.media.toJpegBytes

/**
 * Camera binding, flash button and lifecycle come from the base class; this class wires view
 * models, speech and dialogs on top.
 */
class TrainingFragment :
    CameraControlViewBindingFragment<FragmentTrainingBinding>(R.layout.fragment_training, FragmentTrainingBinding::bind) {

    /**
     * Built in onCreate from the provider's Rekognition client and the signed-in user's id, then
     * handed to saveFaces when a name is confirmed.
     */
    private lateinit var awsFacesManager: AWSFacesManager
    private lateinit var networkMonitor: NetworkMonitor

    /**
     * The flash toggle button from this layout is what the base camera fragment gets as its camera
     * button.
     */
    override fun getCameraButton(): AppCompatImageButton {
        return binding.btnToggleFlash
    }

    private val trainingViewModel by viewModel<TrainingViewModel>()
    private val cameraAnalyzer by inject<CameraAnalyzer>()

    /**
     * Assigned in onViewCreated, so announcements can only happen once the view exists.
     */
    private lateinit var ttsHelper: TtsHelper

    // Fragment Variables
    private val maxImages = 5

    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val awsClientProvider: AwsClientProvider by inject()

    private val captureViewModel by viewModel<CaptureViewModel>()
    private val faceAnalyzerViewModel by viewModel<DetectFaceAnalyzerViewModel>()
    private val activityViewModel: CameraViewModel by activityViewModel()
    /**
     * Evaluated on every read, and the `!!` throws when no user is signed in; onCreate reads it,
     * so this screen requires a signed-in user.
     */
    private val userId get() = FirebaseAuth.getInstance().currentUser!!.uid

    private fun showNameInputDialog(onConfirm: (String) -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null)

        // The dialog layout's root view must itself be an edit text, or this cast throws.
        val input = view as AppCompatEditText
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS

        // The positive button passes the raw text on unchanged, so an empty name still reaches the
        // save call.
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.dialog_title))
            .setView(input)
            .setPositiveButton(getString(R.string.positive)) { _, _ -> onConfirm(input.text.toString())}
            .setNegativeButton(getString(R.string.negative)) { dialog, _ -> dialog.dismiss() }
            .create()

        alertDialog.setOnShowListener {
            input.requestFocus()
            // The keyboard request is posted 200 ms after the dialog shows instead of being made
            // in the same call as the focus request.
            input.postDelayed({
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(input, 0)
            }, 200)
        }
        // Either button dismisses the dialog, so the analyzer paused by the save button resumes
        // whether or not a name was confirmed.
        alertDialog.setOnDismissListener {
            faceAnalyzerViewModel.resume()
        }
        alertDialog.show()
    }

    private fun setupClickListeners() {
        setupCaptureClick()
        setupFinishClick()
    }

    private fun getRemainingImagesText(imageCount: Int): String {
        // With 3 images stored this gives 2 and the plural text, 4 gives the singular text, and 5
        // or more gives the none text.
        val remainingImages = maxImages - imageCount
        return when {
            remainingImages > 1 -> resources.getString(R.string.remaining_plural, remainingImages)
            remainingImages == 1 -> resources.getString(R.string.remaining_one)
            else -> resources.getString(R.string.remaining_none)
        }
    }

    /**
     * Holds the previous count, so only a change in the number of faces is spoken.
     */
    private var lastFacesCount = 0

    private fun announceFaceCount(facesCount: Int) {
        // When the count matches the last one, nothing is spoken and the analyzer resumes at once;
        // when speech starts, its last callback resumes it instead.
        if (lastFacesCount != facesCount) {
            when {
                facesCount == 1 -> {
                    getString(R.string.one_face_detected)
                        .also { ttsHelper.speak(it, Locale.getDefault().language, Locale.getDefault().language, { }, {
                            faceAnalyzerViewModel.resume() }) }
                }

                facesCount > 1 -> {
                    getString(R.string.faces_detected, facesCount.toString()).also { ttsHelper.speak(it, Locale.getDefault().language, Locale.getDefault().language, { },
                        {faceAnalyzerViewModel.resume()}) }
                }

                else -> faceAnalyzerViewModel.resume()
            }
        } else {
            faceAnalyzerViewModel.resume()
        }
        lastFacesCount = facesCount
    }

    private fun resetSession() {
        // Runs from every onResume, so the training state is reset whenever the screen comes back
        // to the foreground.
        trainingViewModel.reset()
        faceAnalyzerViewModel.start()
    }

    private fun observeLiveDatas() {
        // Stop the camera analyzer once the stop event arrives
        captureViewModel.stopEvent().observe(viewLifecycleOwner) { event ->
            if (!event.isConsumed()) {
                // Marking before stopping makes sure a redelivered event does not stop the
                // analyzer again.
                event.markConsumed()
                stopDetection()
            }
        }

        captureViewModel.captureResults().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Success -> {
                    // The bitmap is compressed before it is recycled, since a recycled bitmap can
                    // no longer be read.
                    trainingViewModel.addImage((result.data as Bitmap).toJpegBytes())
                    (result.data as Bitmap).recycle()
                    // The picture taken, the camera's frames go back to the face count.
                    faceAnalyzerViewModel.start()
                }

                is Result2.Error -> {
                    // On this path face counting is not restarted.
                    Toast.makeText(context, R.string.error_toast, Toast.LENGTH_SHORT).show()
                    Timber.e(result.exception, "TrainingFragment.observeLiveDatas: ")
                }

                else -> Unit
            }
        }

        // The options item's capture request takes the camera's next frame as a picture.
        activityViewModel.captureState.observe(viewLifecycleOwner) { event ->
            if ((event as ConsumableEvent<*>).getContentIfNotHandled() != null) captureViewModel.start()
        }

        faceAnalyzerViewModel.liveState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Success -> {
                    // The list's size is the face count, e.g. two detections give 2 and the plural
                    // announcement; non-success states are ignored.
                    announceFaceCount((result.data as List<*>).size)
                }

                else -> Unit // No action needed
            }
        }

        // Reading content through contentIfNotHandled shows each failure toast only once.
        trainingViewModel.saveFailed.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { Toast.makeText(context, R.string.error_general, Toast.LENGTH_SHORT).show() }
        }

        // The state's size sets the button label and clickable decides whether tapping it opens
        // the save dialog.
        trainingViewModel.doneState.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { state ->
                updateCaptureState(state.size, state.clickable)
            }
        }
    }

    private fun stopDetection() {
        cameraAnalyzer.stop()
    }

    private fun disableSaveButton() {
        // With the listener removed, the button keeps its remaining-images label but does nothing
        // when tapped.
        binding.btnSave.setOnClickListener(null)
    }

    private fun enableSaveButton() {
        binding.btnSave.setOnClickListener {
            // Pausing keeps face announcements from talking over name entry; the dialog's dismiss
            // listener resumes the analyzer.
            faceAnalyzerViewModel.pause()
            showSavingDialog()
        }
    }

    private fun setupCaptureClick() {
        // The reset button only resets the training view model; the analyzer keeps running.
        binding.btnReset.setOnClickListener {
            trainingViewModel.reset()
        }
    }

    private fun setupFinishClick() {
        binding.btnFinish.setOnClickListener {
            captureViewModel.finish()
        }
    }

    private fun showSavingDialog() {
        showNameInputDialog { name ->
            mixpanelWrapper.trackWithProperty("Teach Faces", "status", "success")
            trainingViewModel.saveFaces(name, awsFacesManager)
        }
    }

    private fun updateCaptureState(imageCount: Int, isClickable: Boolean) {
        // Skips updates that arrive while the fragment is leaving or detached, when its binding
        // and resources should not be touched.
        if (isRemoving || !isAdded) return

        binding.btnSave.text = getRemainingImagesText(imageCount)

        if (isClickable) {
            enableSaveButton()
        } else {
            disableSaveButton()
        }
    }

    private fun startScanning() {
        // The torch is turned on in onResume and off again in onPause.
        activityViewModel.turnTorchOn()
    }

    private fun stopScanning() {
        activityViewModel.turnTorchOff()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // userId is read here, so this line throws without a signed-in user.
        awsFacesManager = AWSFacesManager(awsClientProvider.rekognitionClient, userId)
        networkMonitor = NetworkMonitor(requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.training_menu, menu)
    }

    override fun onDestroyView() {
        // The analyzer is released before the base class tears down the view.
        cameraAnalyzer.release()
        super.onDestroyView()
    }

    private var flashOn = false
    /**
     * Only menu_flash is handled: it sends a capture request and flips the item title between its
     * two texts, with flashOn tracking which one shows. Other items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = false
        if (item.itemId == R.id.menu_flash) {
            activityViewModel.requestCapture()
            flashOn = !flashOn
            item.title = if (flashOn) getString(R.string.turn_off_flash) else getString(R.string.turn_on_flash)
            result = true
        }
        return result
    }

    override fun onResume() {
        super.onResume()
        Timber.d("Starting TrainingFragment")
        // The session is reset before the torch is requested.
        resetSession()
        startScanning()
    }

    override fun onPause() {
        super.onPause()
        // Stopping here pairs with the start in resetSession, so the analyzer only runs while the
        // screen is resumed.
        faceAnalyzerViewModel.stop()
        stopScanning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The speech helper comes from the activity's scope, not the fragment's.
        ttsHelper = requireActivity().activityScope().value.get<TtsHelper>()
        setupClickListeners()
        // Observers use viewLifecycleOwner, so they detach when the view is destroyed and attach
        // again when it is recreated.
        observeLiveDatas()
    }
}
