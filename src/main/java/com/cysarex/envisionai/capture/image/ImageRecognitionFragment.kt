/*
 * Runs three camera modes on one screen: describing the scene, detecting colours and scanning
 * barcodes. Each mode is tied to a pair of grid cells, and any cell of a pair triggers the same
 * handler. A click first shuts down the other two modes, then registers a dismiss callback on
 * MainActivity that toggles the chosen mode. Results come back through ViewModel LiveData
 * observers registered in onViewCreated, are shown in labelOne and are spoken through TtsHelper.
 * The is*Active flags decide whether a result is acted on. onPause halts speech and capture, and
 * onStop shuts down every mode and releases the camera.
 */
package com.cysarex.envisionai.capture.image

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.navigation.fragment.findNavController
import barcode.BarcodeResult
import camera.CameraAnalyzer
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.camera.CameraControlViewBindingFragment
import com.cysarex.common.tts.TtsHelper
import app.resources2.DialogHelper
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.R
import com.cysarex.envisionai.barcode_scan.BarcodeScanViewModel
import com.cysarex.envisionai.color_detection.ColorDetectionViewModel
import com.cysarex.envisionai.databinding.FragmentImageRecognitionBinding
import com.cysarex.envisionai.describe_scene.DescribeSceneViewModel
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter
import java.util.Locale
import logging.AppLog
import network.NetworkMonitor
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.a
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resource.Result2
import app.language.LocaleSpans

/**
 * Binding-backed camera fragment whose base class receives the flash button through cameraButton.
 */
class ImageRecognitionFragment :
    CameraControlViewBindingFragment<FragmentImageRecognitionBinding>(
        R.layout.fragment_image_recognition,
        FragmentImageRecognitionBinding::bind
    ) {

    private val analyticsWrapper: AnalyticsWrapper by inject<com.cysarex.common.analytics.AnalyticsWrapper>()

    /**
     * Created in onCreate because it needs a Context.
     */
    private lateinit var dialogProvider: DialogHelper
    /**
     * Resolved in onViewCreated; stopSpeechAndCapture and every speak call depend on it being set
     * by then.
     */
    private lateinit var ttsHelper: TtsHelper

    private val mixpanelWrapper: MixpanelWrapper by inject<com.cysarex.common.analytics.MixpanelWrapper>()

    private val describeSceneViewModel: DescribeSceneViewModel by viewModel<com.cysarex.envisionai.describe_scene.DescribeSceneViewModel>()
    private val barcodeScanViewModel: BarcodeScanViewModel by viewModel<com.cysarex.envisionai.barcode_scan.BarcodeScanViewModel>()
    private val colorDetectionViewModel: ColorDetectionViewModel by viewModel<com.cysarex.envisionai.color_detection.ColorDetectionViewModel>()

    /**
     * Each mode has its own flag; the handlers read these flags to ignore results that arrive
     * after a mode is turned off.
     */
    private var isDescribeSceneActive = false
    private var isBarcodeScanActive = false
    private var isColorDetectionActive = false

    /**
     * Holds the last colour text spoken so the same result is not voiced twice in a row; an empty
     * value means nothing is being suppressed.
     */
    private var lastSpokenText = ""

    private val cameraManager: CameraAnalyzer by inject<camera.CameraAnalyzer>()
    private val feedbackActionCounter: FeatureFeedbackActionCounter by inject<com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter>()

    /**
     * Read only when a scene description is about to start, to choose between capturing and
     * showing the no-connection dialog.
     */
    private lateinit var connectivityMonitor: NetworkMonitor

    override val cameraButton: AppCompatImageButton
        get() = binding.btnToggleFlash

    /**
     * onCreate runs before onViewCreated and onStart, so both lateinit helpers exist before any
     * click or lifecycle teardown can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityMonitor = NetworkMonitor(connectivityManager)
        dialogProvider = DialogHelper(requireContext())
    }

    override fun onPause() {
        super.onPause()
        stopSpeechAndCapture()
    }

    /**
     * Runs before super.onStart, which is safe because the binding already exists once
     * onViewCreated has run.
     */
    override fun onStart() {
        checkUserStatsForPremiumFlow()
        super.onStart()
        AppLog.debug("Starting ImageRecognitonFragment")
    }

    /**
     * Each stop helper clears its flag, resets its ViewModel and UI and stops speech and capture;
     * only after that is the camera released.
     */
    override fun onStop() {
        resetDescribeSceneUi()
        stopColorMode()
        stopBarcodeScan()
        cameraManager.release()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view starts with every mode's overlay hidden and no highlighted cells, which matches
        // all three flags being false.
        ttsHelper = requireActivity().a().value.get<TtsHelper>()
        hideColorDetectionUi()
        hideScanningOverlay()
        observeViewModels()

        // Odd cells get labels and listeners in the free flow, and even cells get listeners in the
        // premium flow, so both cells of a pair behave the same.
        setFreeFlowUi()
        setPremiumFlowUi()

    }

    private fun pauseCapture() {
        cameraManager.pause()
    }

    private fun resumeCapture() {
        cameraManager.resume()
    }

    /**
     * When MainActivity.isShowing() is true, cellEight is shown in place of cellSeven; otherwise
     * the reverse.
     */
    private fun checkUserStatsForPremiumFlow() {
        if ((activity as MainActivity).isShowing()) {
            binding.cellEight.visibility = View.VISIBLE
            binding.cellSeven.visibility = View.GONE
        } else {
            binding.cellEight.visibility = View.GONE
            binding.cellSeven.visibility = View.VISIBLE
        }
    }

    /**
     * Highlights both barcode cells and hides cellTwo and cellFour, so the barcode cell is the
     * only even-column mode cell left visible.
     */
    private fun showScanningOverlay() {
        binding.cellFive.isActivated = true
        binding.cellFive.isSelected = true
        binding.cellSix.isActivated = true
        binding.cellSix.isSelected = true
        binding.cellTwo.visibility = View.GONE
        binding.cellFour.visibility = View.GONE
    }

    /**
     * Restores the state set by showScanningOverlay, including making cellTwo and cellFour visible
     * again.
     */
    private fun hideScanningOverlay() {
        binding.cellFive.isActivated = false
        binding.cellFive.isSelected = false
        binding.cellSix.isActivated = false
        binding.cellSix.isSelected = false
        binding.cellTwo.visibility = View.VISIBLE
        binding.cellFour.visibility = View.VISIBLE
    }

    /**
     * Highlights the colour cells and hides cellTwo and cellSix, leaving only the colour pair's
     * even cell among the mode cells.
     */
    private fun showColorDetectionUi() {
        binding.cellThree.isActivated = true
        binding.cellThree.isSelected = true
        binding.logoImage.visibility = View.VISIBLE
        binding.cellFour.isActivated = true
        binding.cellFour.isSelected = true
        binding.logoImage.visibility = View.VISIBLE
        binding.cellTwo.visibility = View.GONE
        binding.cellSix.visibility = View.GONE
    }

    private fun hideColorDetectionUi() {
        binding.cellThree.isActivated = false
        binding.cellThree.isSelected = false
        binding.logoImage.visibility = View.GONE
        binding.cellFour.isActivated = false
        binding.cellFour.isSelected = false
        binding.logoImage.visibility = View.GONE
        binding.cellTwo.visibility = View.VISIBLE
        binding.cellSix.visibility = View.VISIBLE
    }

    /**
     * Unlike the other modes, the describe flag is set here rather than by the caller, so showing
     * or hiding this UI is what turns the mode on or off.
     */
    private fun showDescribeSceneUi() {
        isDescribeSceneActive = true
        binding.cellOne.isActivated = true
        binding.cellOne.isSelected = true
        binding.cellTwo.isActivated = true
        binding.cellTwo.isSelected = true
        binding.cellSix.visibility = View.GONE
        binding.cellFour.visibility = View.GONE
    }

    private fun hideDescribeSceneUi() {
        isDescribeSceneActive = false
        binding.cellOne.isActivated = false
        binding.cellOne.isSelected = false
        binding.cellTwo.isActivated = false
        binding.cellTwo.isSelected = false
        binding.cellSix.visibility = View.VISIBLE
        binding.cellFour.visibility = View.VISIBLE
    }

    /**
     * Resets the barcode ViewModel before the dialog opens, so scanning does not carry on behind
     * it.
     */
    fun showNoConnectionDialog() {
        barcodeScanViewModel.reset()
        dialogProvider.showOkDialog(null)
    }

    /**
     * Confirming the dialog navigates to the destination given by
     * ImageCaptureFactory.directions().
     */
    private fun showLanguageNotSupportedDialog(detectedLanguage: String) {
        dialogProvider.showDetectedLanguageDialog(detectedLanguage) {
            findNavController().navigate(ImageCaptureFactory.directions())
        }
    }

    private fun showToast(@StringRes text: Int) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Passes onDone straight to TtsHelper; callers use it to resume scanning only after speech has
     * finished.
     */
    private fun speakResult(textToSpeech: String, language: String, onDone: () -> Unit) {
        ttsHelper.speak(
            text = textToSpeech,
            languageCode = language,
            onLanguageNotSupported = {
                showLanguageNotSupportedDialog(language)
            },
            onDone = onDone
        )
    }

    /**
     * Used by onPause and by every stop helper; it stops the camera without releasing it, so
     * capture can start again later.
     */
    private fun stopSpeechAndCapture() {
        ttsHelper.stop()
        cameraManager.stop()
    }

    /**
     * Clears the flag first, so any Success still on its way through handleBarcodeResult is
     * ignored.
     */
    private fun stopBarcodeScan() {
        isBarcodeScanActive = false
        barcodeScanViewModel.reset()
        hideScanningOverlay()
        hideResultText()
        stopSpeechAndCapture()
    }

    private fun stopColorMode() {
        isColorDetectionActive = false
        colorDetectionViewModel.restart()
        hideColorDetectionUi()
        stopSpeechAndCapture()
    }

    private fun resetDescribeSceneUi() {
        hideResultText()
        hideDescribeSceneUi()
        stopSpeechAndCapture()
    }

    /**
     * Type 1 only hides the header. Type 3 chooses what the header click acts on: for the code
     * "NA" it uses the result text and hides the header; for an empty code it uses the text and
     * shows the header; for any other code, such as "4006381", it uses that code and shows the
     * header. Other types leave the header as it is. The label is shown in every case.
     */
    private fun showResult(text: SpannableString, type: Int, value: String) {
        when (type) {
            1 -> {
                binding.headerText.visibility = View.INVISIBLE
            }

            3 -> {
                when (value) {
                    "NA" -> {
                        bindProductAction(value = text.toString())
                        binding.headerText.visibility = View.INVISIBLE
                    }

                    "" -> {
                        bindProductAction(value = text.toString())
                        binding.headerText.visibility = View.VISIBLE
                    }

                    else -> {
                        bindProductAction(value)
                        binding.headerText.visibility = View.VISIBLE
                    }
                }
            }
        }

        binding.labelOne.visibility = View.VISIBLE
        binding.labelOne.text = text
    }

    /**
     * Each call replaces the header's earlier click listener; a click hides both the label and the
     * header.
     */
    private fun bindProductAction(value: String) {
        binding.headerText.setOnClickListener {
            Bundle().apply {
                putString("product", value)
            }
            hideResultText()
        }
    }

    /**
     * Device locale language is used for both the localized spans and speech. The camera is
     * stopped before the result is shown, and resumeScan runs only after speech finishes, so no
     * new barcode is taken while one is being read out.
     */
    private fun handleBarcodeScanSuccess(resultPojo: BarcodeResult) {

        val speechLanguage = Locale.getDefault().language
        val result = LocaleSpans.getLocalizedText(resultPojo.text(), speechLanguage)

        cameraManager.stop()
        showResult(result, 3, resultPojo.code())

        speakResult(resultPojo.text(), speechLanguage) {
            barcodeScanViewModel.resumeScan()
        }
        mixpanelWrapper.trackWithProperties(
            "Scan Barcodes",
            mapOf(
                "type" to "barcode",
                "status" to "success"
            )
        )

    }

    /**
     * Handles errors from both barcode and colour results: the error is logged, then the camera is
     * stopped and reset.
     */
    private fun handleScanFailure(resultPojo: Result2.Error) {
        AppLog.error(resultPojo.exception, "TextCaptureFragment.collectFlowResult: ")
        cameraManager.stop()
        cameraManager.reset()
    }

    private fun hideResultText() {
        binding.labelOne.visibility = View.INVISIBLE
        binding.headerText.visibility = View.INVISIBLE
    }

    /**
     * Clears any old result before the request goes out, then marks the mode active through
     * showDescribeSceneUi.
     */
    private fun startDescribeSceneCapture() {
        hideResultText()
        describeSceneViewModel.describeScene()
        showDescribeSceneUi()
    }

    /**
     * The event-wrapped streams are marked consumed, so a redelivered value after the view is
     * recreated does not trigger pause or resume again. The Result2 streams are passed on to
     * handlers that check the active flags.
     */
    private fun observeViewModels() {
        describeSceneViewModel.resultLiveData().observe(viewLifecycleOwner) { event ->
            if (!event.isConsumed) {
                event.markConsumed()
                resumeCapture()
            }
        }

        barcodeScanViewModel.result.observe(viewLifecycleOwner) { event ->
            if (!event.isConsumed) {
                event.markConsumed()
                pauseCapture()
            }
        }

        barcodeScanViewModel.scanResult.observe(viewLifecycleOwner) { result ->
            handleBarcodeResult(result)
        }

        colorDetectionViewModel.liveResult().observe(viewLifecycleOwner) { result ->
            handleColorResult(result)
        }
    }

    /**
     * A Success is handled only while barcode mode is on. An Error is always handled and tracked
     * as "fail", whatever the flag says. Idle and Loading do nothing.
     */
    private fun handleBarcodeResult(result: Result2<*>) {
        when (result) {
            is Result2.Success<*> -> {
                if (isBarcodeScanActive) {
                    // The unchecked cast assumes every Success on scanResult carries a BarcodeResult.
                    handleBarcodeScanSuccess(result.data as BarcodeResult)
                }
            }

            is Result2.Error -> {
                handleScanFailure(result)
                mixpanelWrapper.trackWithProperties(
                    "Scan Barcodes",
                    mapOf(
                        "type" to "barcode",
                        "status" to "fail"
                    )
                )
            }

            Result2.Idle -> {
            }

            Result2.Loading -> {
            }
        }
    }

    private fun handleColorResult(result: Result2<*>) {
        // Example: "Red" arrives and is spoken, and lastSpokenText becomes "Red". A second "Red"
        // clears it and only resumes detection, with no speech. A third "Red" is spoken again, so
        // a repeated colour is voiced every other time.
        when (result) {
            is Result2.Success<*> -> {
                if (isColorDetectionActive) {
                    AppLog.debug("ImageRecognitionFragment.observeResultLiveDatas: ${result.data}")
                    val textToSpeech = result.data as String

                    // If the same text is being spoken, clear the variable and resume scan
                    if (lastSpokenText != textToSpeech) {
                        lastSpokenText = textToSpeech
                    } else {
                        lastSpokenText = ""
                        colorDetectionViewModel.resumeColorDetection()
                        return // this will prevent the speaker from speak the same text twice in a row
                    }

                    // Detection resumes in onDone, so the next colour is processed only after this
                    // one has been spoken.
                    val speechLanguage = Locale.getDefault().language
                    ttsHelper.speak(
                        text = textToSpeech,
                        languageCode = speechLanguage,
                        onLanguageNotSupported = {
                            showLanguageNotSupportedDialog(Locale.getDefault().language)
                        },
                        onDone = {
                            colorDetectionViewModel.resumeColorDetection()
                        }
                    )
                }
            }

            is Result2.Error -> {
                handleScanFailure(result)
            }

            Result2.Idle -> {
            }

            Result2.Loading -> {
            }
        }
    }

    /**
     * Both cells of each pair get the same contentDescription, made from a label and a caption
     * joined by ". ".
     */
    private fun setFreeFlowUi() {
        // Set text label
        binding.cellOne.isSelected = false
        binding.cellOne.contentDescription =
            getString(R.string.image_describe_picture) +
                ". " +
                getString(R.string.caption_press_to_identify_objects)
        binding.cellTwo.isSelected = false
        binding.cellTwo.contentDescription =
            getString(R.string.image_describe_picture) +
                ". " +
                getString(R.string.caption_press_to_identify_objects)
        binding.cellThree.isSelected = false
        binding.cellThree.contentDescription =
            getString(R.string.colors_detect_colors) +
                ". " +
                getString(R.string.caption_press_to_detect_colors)
        binding.cellFour.isSelected = false
        binding.cellFour.contentDescription =
            getString(R.string.colors_detect_colors) +
                ". " +
                getString(R.string.caption_press_to_detect_colors)
        binding.cellFive.isSelected = false
        binding.cellFive.contentDescription =
            getString(R.string.barcode_get_barcode) +
                ". " +
                getString(R.string.caption_press_to_scan)
        binding.cellSix.isSelected = false
        binding.cellSix.contentDescription =
            getString(R.string.barcode_get_barcode) +
                ". " +
                getString(R.string.caption_press_to_scan)

        // Set listeners
        binding.cellOne.setOnClickListener {
            onDescribeSceneClick()
        }
        binding.cellThree.setOnClickListener {
            onDetectColorClick()
        }
        binding.cellFive.setOnClickListener {
            startBarcodeScan()
        }
    }

    /**
     * The other modes stop at once, but the describe toggle itself waits for MainActivity's
     * dismiss callback. Connectivity is checked only when starting; stopping always just resets
     * the UI.
     */
    private fun onDescribeSceneClick() {
        stopColorMode()
        stopBarcodeScan()
        (activity as MainActivity).setOnDismissListener {
            if (!isDescribeSceneActive) {
                if (connectivityMonitor.isConnected) {
                    startDescribeSceneCapture()
                } else {
                    showNoConnectionDialog()
                }
            } else {
                resetDescribeSceneUi()
            }
        }
    }

    /**
     * The flag is set before detection starts, so the first Success is not dropped by the check in
     * handleColorResult.
     */
    private fun onDetectColorClick() {
        resetDescribeSceneUi()
        stopBarcodeScan()
        (activity as MainActivity).setOnDismissListener {
            if (!isColorDetectionActive) {
                hideResultText()
                isColorDetectionActive = true
                showColorDetectionUi()
                startColorDetection()
                mixpanelWrapper.trackWithProperty(
                    "Detect Color",
                    "type",
                    "simple"
                )
                analyticsWrapper.detectColor()
            } else {
                stopColorMode()
            }
        }
    }

    /**
     * Behaves as a toggle: after the other modes stop, the dismiss callback turns scanning on or
     * off depending on its current state.
     */
    private fun startBarcodeScan() {
        resetDescribeSceneUi()
        stopColorMode()
        (activity as MainActivity).setOnDismissListener {
            toggleBarcodeScan()
        }
    }

    /**
     * Stopping also resets the camera. When starting, the flag and camera come first; if startScan
     * throws IllegalStateException, a toast is shown and stopBarcodeScan rolls back the flag, the
     * overlay and capture.
     */
    private fun toggleBarcodeScan() {
        if (isBarcodeScanActive) {
            stopBarcodeScan()
            cameraManager.reset()
        } else {
            isBarcodeScanActive = true
            hideResultText()
            cameraManager.start()
            showScanningOverlay()
            try {
                barcodeScanViewModel.startScan()
            } catch (e: IllegalStateException) {
                AppLog.error(e, "onResultAvailable: ")
                showToast(R.string.error_barcode_scan)
                stopBarcodeScan()
            }
        }
    }

    private fun startColorDetection() {
        colorDetectionViewModel.start()
    }

    /**
     * Gives the even cells the same handlers as their odd partners, so either cell of a pair
     * toggles the same mode.
     */
    private fun setPremiumFlowUi() {
        // Set listeners
        binding.cellTwo.setOnClickListener {
            onDescribeSceneClick()
        }
        binding.cellFour.setOnClickListener {
            onDetectColorClick()
        }
        binding.cellSix.setOnClickListener {
            startBarcodeScan()
        }
    }
}
