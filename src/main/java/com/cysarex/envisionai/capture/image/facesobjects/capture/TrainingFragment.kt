/*
 * Runs a camera screen that collects up to five face pictures, announcing how many faces are in
 * view and counting down the pictures still needed. Resources are built in a fixed order: dialogs,
 * the faces manager and the connection monitor in onCreate, the speech helper, toolbar, buttons
 * and observers in onViewCreated, then a fresh repeater and presenter on every onStart. A feature
 * flag picks between two paths: the ML Kit path uses the view models for analysis and capture,
 * while the other path hands detection and picture taking to TrainingPresenter. The repeater
 * reports back through the TrainingView and InternetUnavailableListener callbacks, which update
 * the done button or show the no-internet dialog.
 */
package com.cysarex.envisionai.capture.image.facesobjects.capture

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.AwsClientProvider
import com.cysarex.common.analytics.SegmentWrapper
import com.cysarex.common.audio.AudioStore
import com.cysarex.common.featureflag.FeatureFlagConfig
import com.cysarex.common.network.NetworkResult
import com.cysarex.common.tts.TtsHelper
import com.cysarex.common.utils.b64Image
import com.cysarex.envisionai.DialogProvider
import com.cysarex.envisionai.R
import com.cysarex.envisionai.ViewIds
import com.cysarex.envisionai.camera.Camera
import com.cysarex.envisionai.camera.CameraProvider
import com.cysarex.envisionai.camera.CameraViewModel
import com.cysarex.envisionai.camera.flash.FlashProvider
import com.cysarex.envisionai.capture.image.facesobjects.AWSFacesManager
import com.cysarex.envisionai.capture.image.facesobjects.FaceCountRequestRepeater
import com.cysarex.envisionai.connectivity.ConnectionMonitor
import com.cysarex.envisionai.connectivity.InternetUnavailableListener
import com.cysarex.envisionai.navigationutils.NavigatorProvider
import com.cysarex.envisionai.teach_faces.TeachFacesAnalyzeViewModel
import com.cysarex.envisionai.teach_faces.TeachFacesViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.scope
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class TrainingFragment : Fragment(), TrainingView, InternetUnavailableListener {

    /**
     * The audio session is stopped when the finish event arrives and released in onDestroy.
     */
    private val trainingSession by inject<AudioStore>()
    private lateinit var trainingPresenter: TrainingPresenter
    private lateinit var dialogProvider: DialogProvider
    private val maxPictures = 5
    private lateinit var faceRequestRepeater: FaceCountRequestRepeater
    private lateinit var awsFacesManager: AWSFacesManager
    private lateinit var connMonitor: ConnectionMonitor
    private val segmentWrapper: SegmentWrapper by inject()
    private val rekognitionProvider: AwsClientProvider by inject()
    private lateinit var ttsHelper: TtsHelper
    /**
     * Starts at 0, so a first result of zero faces counts as unchanged and is never spoken.
     */
    private var lastFacesCount = 0

    private val teachFacesViewModel: TeachFacesViewModel by viewModel()
    private val teachFacesAnalyzeViewModel: TeachFacesAnalyzeViewModel by viewModel()
    private val cameraViewModel: CameraViewModel by sharedViewModel()

    private fun setupClickListeners() {
        setRestartClickListener()
        setTakePictureClickListener()
        setCameraSwitchClickListener()
    }

    /**
     * countdown is the number of pictures still missing; the range 2..countdown holds countdown
     * only when it is at least 2. With image 3 the countdown is 2 and its text is used, with image
     * 4 it is 1 and the last-picture text is used, and with image 5 or more the done text is used.
     */
    private fun getCountdownText(image: Int): String = when (val countdown = maxPictures - image) {
        in 2..countdown -> getString(R.string.voiceOver_countdown, countdown)
        1 -> getString(R.string.voiceOver_countdownlast)
        else -> getString(R.string.voiceOver_done)
    }

    /**
     * Speaks only when the count differs from the last one seen, so a steady preview stays silent.
     */
    private fun announceFacesCount(facesCount: Int) {
        if (lastFacesCount == facesCount) {
            teachFacesAnalyzeViewModel.reset()
        } else if (facesCount == 1) {
            val text = getString(R.string.one_face_in_preview)
            val lang = Locale.getDefault().language
            // reset is passed as the second callback to speak rather than called at once, unlike
            // the silent branches.
            ttsHelper.speak(text, lang, {}, { teachFacesAnalyzeViewModel.reset() })
        } else if (facesCount > 1) {
            val text = getString(R.string.multiple_faces_in_preview, facesCount)
            val locale = Locale.getDefault().language
            ttsHelper.speak(text, locale, {}, { teachFacesAnalyzeViewModel.reset() })
        } else {
            teachFacesAnalyzeViewModel.reset()
        }
        // Stored on every call, including the silent branches, so the next result is compared
        // against this one.
        lastFacesCount = facesCount
    }

    private fun getCameraProvider() = (activity as CameraProvider)

    private fun getCameraController(): Camera? {
        return getCameraProvider().camera
    }

    private fun getFlashProvider() = (activity as FlashProvider)

    private fun getNavigatorProvider() = (activity as NavigatorProvider)

    private fun getNavigator() = getNavigatorProvider().navigator

    /**
     * Needs a signed-in user, because the force unwrap throws when currentUser is null.
     */
    private fun getCurrentUserId() = FirebaseAuth.getInstance().currentUser!!.uid

    /**
     * Runs on every onStart, so each start replaces the repeater and presenter and resets the
     * presenter before detection begins.
     */
    private fun startTraining() {
        getFlashProvider().reset()
        val camera = getCameraProvider()
        faceRequestRepeater =
            FaceCountRequestRepeater(
                camera,
                connMonitor,
                this, // All internet related actions with dialog are passed to here
                ttsHelper,
            )

        trainingPresenter = TrainingPresenter(
            this,
            dialogProvider,
            getCameraProvider(),
            faceRequestRepeater,
            awsFacesManager,
            getNavigatorProvider(),
            trainingSession,
        )
        trainingPresenter.reset()
        // Only one detection path starts: the analyze view model under ML Kit, or the presenter's
        // own detection otherwise.
        when {
            FeatureFlagConfig.getInstance().useMobileVisionMLKIT -> {
                teachFacesAnalyzeViewModel.start()
            }

            else -> {
                trainingPresenter.startDetection()
            }
        }
    }

    private fun observeViewModels() {
        teachFacesViewModel.finishEvent.observe(viewLifecycleOwner) {
            // The check and getContentIfNotHandled consume the event, so an observer that is
            // attached again does not stop the session a second time.
            if (!it.hasBeenHandled) {
                it.getContentIfNotHandled()
                stopTrainingSession()
            }
        }

        teachFacesViewModel.imageResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Error -> throw NotImplementedError()
                is NetworkResult.Success -> {
                    // The image is encoded before recycle is called, so this order must stay as it
                    // is.
                    trainingPresenter.onPhotoTaken(it.data.b64Image)
                    it.data.recycle()
                }
                else -> {}
            }
        }

        teachFacesAnalyzeViewModel.facesResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Success -> {
                    val faces = it.data
                    // Only the number of detected faces is used from a successful result.
                    announceFacesCount(faces.size)
                }
                else -> {}
            }
        }
    }

    /**
     * The description names the camera the button will switch to, so the front camera gets the
     * switch-to-back text; any other value leaves the description unchanged.
     */
    private fun updateCameraSwitchDescription(cameraPosition: Int) {
        val switchButton = view?.findViewById<ImageView>(ViewIds.button_camera_switch)

        // 1 is the front camera, 0 the back camera
        when (cameraPosition) {
            1 -> {
                switchButton?.contentDescription = getString(R.string.voiceOver_SwitchToBack)
            }

            0 -> {
                switchButton?.contentDescription = getString(R.string.voiceOver_SwitchToFront)
            }
        }
    }

    private fun stopTrainingSession() {
        trainingSession.stop()
    }

    private fun removeWorkDoneClickListener() {
        val doneButton = view?.findViewById<TextView>(ViewIds.button_work_done)
        doneButton?.setOnClickListener(null)
    }

    private fun setCameraSwitchClickListener() {
        val cameraSwitchImageView =
            view?.findViewById<ImageView>(ViewIds.button_camera_switch)
        // Under ML Kit the shared camera view model switches cameras and the description is not
        // updated here; otherwise the controller switches, reports the new position, and the
        // description follows. A null controller makes the tap do nothing.
        cameraSwitchImageView?.setOnClickListener {
            when (FeatureFlagConfig.getInstance().useMobileVisionMLKIT) {
                true -> cameraViewModel.switchCamera()
                else -> getCameraController()?.switchCamera {
                    updateCameraSwitchDescription(it)
                }
            }
        }
    }

    /**
     * Attached only while onFacesUpdated reports enabled, so the saving dialog cannot open before
     * then.
     */
    private fun setWorkDoneClickListener() {
        val doneButton = view?.findViewById<TextView>(ViewIds.button_work_done)
        doneButton?.setOnClickListener { trainingPresenter.showSavingDialog() }
    }

    private fun setRestartClickListener() {
        val restartButton = view?.findViewById<Button>(ViewIds.button_restart)
        restartButton?.setOnClickListener { trainingPresenter.reset() }
    }

    /**
     * The flag decides whether the capture view model or the presenter takes the picture.
     */
    private fun setTakePictureClickListener() {
        val takePictureButton = view?.findViewById<Button>(ViewIds.button_take_picture)
        takePictureButton?.setOnClickListener {
            when (FeatureFlagConfig.getInstance().useMobileVisionMLKIT) {
                true -> teachFacesViewModel.start()
                else -> trainingPresenter.takePicture()
            }
        }
    }

    /**
     * Assumes the host activity is an AppCompatActivity and that setting the toolbar leaves an
     * action bar, since both the casts and the force unwraps throw otherwise.
     */
    private fun setupToolbar() {
        val mainToolbar = view?.findViewById<Toolbar>(ViewIds.toolbar_training)
        (activity as AppCompatActivity).setSupportActionBar(mainToolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_training, container, false)
    }


    override fun onPause() {
        super.onPause()
        // The presenter exists here because onStart, which creates it, always runs before onPause.
        trainingPresenter.stopDetection()
    }

    override fun onResume() {
        super.onResume()
        segmentWrapper.trackScreen("Teach A Face")
    }

    override fun onStart() {
        super.onStart()
        m.a.a.a("Starting TrainingFragment")
        startTraining()
    }

    override fun onStop() {
        super.onStop()
        // Only the ML Kit analyzer is stopped here; the presenter's detection is stopped in
        // onPause.
        if (FeatureFlagConfig.getInstance().useMobileVisionMLKIT) {
            teachFacesAnalyzeViewModel.stop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be set before onStart, because startTraining passes ttsHelper to the repeater.
        ttsHelper = requireActivity().scope.get()
        setupToolbar()
        setupClickListeners()
        observeViewModels()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogProvider = DialogProvider(requireContext())
        // Built once per fragment instance, using the client from the injected provider and the
        // current user id.
        awsFacesManager = AWSFacesManager(
            rekognitionProvider.getRekognitionClient(),
            getCurrentUserId()
        )
        connMonitor =
            ConnectionMonitor(requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }

    override fun onDestroy() {
        val cameraController = getCameraController()
        // Position 1 is the front camera, so a session that ends on the front camera switches back
        // before leaving.
        if (cameraController?.getCameraFacing() == 1)
            getCameraController()?.switchCamera { updateCameraSwitchDescription(it) }
        trainingSession.release()
        super.onDestroy()
    }

    override fun onNoInternet() {
        dialogProvider.showNoInternetDialog {
            // The navigator may be null, in which case closing the dialog does not navigate.
            val args = bundleOf("position" to 1)
            getNavigator()?.navigate(args)
        }
    }

    override fun onFacesUpdated(faceCount: Int, enabled: Boolean) {
        // Skips updates that arrive while the fragment is detached or being removed, because
        // requireActivity would throw then.
        if (isRemoving || !isAdded) return

        // The update is posted to the UI thread because it changes views and the callback can
        // arrive on another thread.
        requireActivity().runOnUiThread {
            val doneButton = view?.findViewById<TextView>(ViewIds.button_work_done)
            doneButton?.text = getCountdownText(faceCount)

            // The done button works only when the caller enables it, and loses its listener
            // otherwise.
            if (enabled) setWorkDoneClickListener() else removeWorkDoneClickListener()
        }
    }

    override fun onTeachingSuccess() {
        Toast.makeText(requireActivity(), "Teaching successful", Toast.LENGTH_SHORT).show()
    }
}
