/*
 * Runs the landing screen: a Compose UI inside a camera-control fragment that switches many camera
 * features on and off, including colour, barcode, product scan, instant text, object and people
 * finding, explore, and scene or document capture. A feature toggle arrives as a one-shot event
 * from LandingScreenViewModel.featureEvents. observeLandingScreenState then starts or stops the
 * matching view model and sets a LandingState for the UI, or navigates away. bindLiveData observes
 * each analyser's results, speaks them through TtsHelper, and resumes the analyser from the speech
 * callbacks, so detection waits while a result is being read. The Zap scan swaps the camera's
 * ImageCapture for a high-resolution one, and resetZapScan swaps it back.
 */
package com.cysarex.envisionai.landing

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.camera.core.ImageCapture
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import app.push.review.ValueFlagViewModel
import barcode.BarcodeResult
import camera.ui.CameraControlHolder
import camera.ui.CameraViewModel
import capture.ImageCaptureTracker
import com.cysarex.common.AskEnvisionFeature
import com.cysarex.common.BatchScanFeature
import com.cysarex.common.DescribeSceneFeature
import com.cysarex.common.DetectColorFeature
import com.cysarex.common.ExploreFeature
import com.cysarex.common.ImportFeature
import com.cysarex.common.LibraryFeature
import com.cysarex.common.MoreFeature
import com.cysarex.common.FindObjectFeature
import com.cysarex.common.FindPeopleFeature
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.InstantTextFeature
import com.cysarex.common.ReadDocumentFeature
import com.cysarex.common.ScanBarcodeFeature
import com.cysarex.common.DocumentScanFeature
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.TeachEnvisionFeature
import com.cysarex.common.FeatureItem
import com.cysarex.common.theme.EnvisionTheme
import com.cysarex.common.ZapScanFeature
import com.cysarex.common.camera.CameraControlViewBindingFragment
import com.cysarex.common.firebase.OnlineActionLimiter
import com.cysarex.common.languageutils.OfflineLanguageHandler
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.ask_envision.AskEnvisionType
import com.cysarex.envisionai.ask_envision.AskEnvisionViewModel
import com.cysarex.envisionai.barcode_scan.BarcodeScanViewModel
import com.cysarex.envisionai.capture.text.document.reader.InjectSharedPreferencesHelper
import com.cysarex.envisionai.capture.text.instant_text.InstantTextOnboardingBottomSheetFragment
import com.cysarex.envisionai.capture.text.language_list.LanguageListBottomSheetFragment
import com.cysarex.envisionai.color_detection.ColorDetectionViewModel
import com.cysarex.envisionai.datacollectionconsent.DataConsentDialogFragment
import com.cysarex.envisionai.instant_text.InstantTextAction
import com.cysarex.envisionai.instant_text.InstantTextViewModel
import com.cysarex.envisionai.instant_text.online.InstantTextResult
import com.cysarex.envisionai.scan_find.objs.ObjectDetectionViewModel
import com.cysarex.envisionai.scan_find.people.DetectRecognizeFaceAnalyzerViewModel
import com.cysarex.envisionai.viewutils.GenericOnboardingDialogFragment
import com.cysarex.envisionai.zapvision.ZapvisionScanResult
import com.cysarex.envisionai.zapvision.ZapvisionScanViewModel
import com.cysarex.envisionai.zapvision.model.Product
import com.cysarex.envisionai.zapvision.model.RalraRixPojo
import com.cysarex.envisionai.zapvision.model.getLocalizedTitle
import com.cysarex.envisionai.zapvision.model.getTitleText
import app.binding.ComposeHostBinding
import detection.DetectedObject
import app.language.LanguagePojo
import language.list.LanguageListPojo
import language.list.LanguageListViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.activityScope
import app.resource.Result2
import timber.log.Timber
import ui.ProgressHandler
import app.common.BlankEvent
import util.CaptureSuccessEvent
import app.common.ConsumableEvent
import app.common.LinkOpener
import app.ralrarix.ProductViewModel
import zaptitle.getAnnounceText
import java.util.Locale

/**
 * The Compose content is hosted in the composeView of ComposeHostBinding, which is inflated from
 * fragment_landing by the camera-control base class.
 */
class LandingFragment :
    CameraControlViewBindingFragment<ComposeHostBinding>(R.layout.fragment_landing, ComposeHostBinding::bind) {

    /**
     * Assigned in onViewCreated; until then speakText and stopSpeech do nothing because every use
     * goes through a safe call.
     */
    private var ttsHelper: TtsHelper? = null
    /**
     * Index of the instant-text result now being spoken. speakInstantTextResults sets it back to 0
     * and speakNextInstantTextResult advances it.
     */
    private var currentTextIndex = 0
    private var countdownTimer: CountDownTimer? = null
    /**
     * Set to "object" in onStart or to "explore" when Explore is turned on, and read by the
     * object-detection observer to choose between a tick sound and speaking the label. It must be
     * assigned before a non-null detection arrives.
     */
    private lateinit var objectDetectionType: String
    /**
     * Written by the "selected_object" fragment-result listener registered in onCreate and
     * consumed in onStart when the object list returns.
     */
    private var selectedObjectName: String? = null
    /**
     * Time, in epoch milliseconds, at which the last "no text found" message finished speaking.
     * The offline and script-detection handlers use it to throttle that message to once every 5
     * seconds.
     */
    private var lastMessageTime: Long = 0
    /**
     * Compose state, so LandingScreen recomposes whenever checkFontScale changes the value in
     * onStart.
     */
    private var fontScaled by mutableStateOf(false)
    internal val firebaseAuth = FirebaseAuthToken.auth
    /**
     * Compose state fed from accessibilityViewModel.flag in onResume and passed to LandingScreen
     * as isTalkbackEnabled.
     */
    private var talkbackEnabled by mutableStateOf(false)
    private val accessibilityViewModel: ValueFlagViewModel by lazy(
        AccessibilityViewModelProvider(this, null, RequireActivityForAccessibility(this), null, null)
    )
    private val prefs: SharedPreferencesHelper by lazy(InjectSharedPreferencesHelper(this, null, null))
    /**
     * The user's current offline language code. loadOfflineLanguage loads it, updateLanguageButton
     * replaces it, the language picker receives it as the current choice, and speakText passes it
     * to TtsHelper alongside each text's own language.
     */
    private var languageCode = ""
    private val cameraControlHolder: CameraControlHolder by lazy(InjectCameraControlHolder(this, null, null))
    internal val instantTextViewModel: InstantTextViewModel by lazy(
        InstantTextViewModelProvider(this, null, InstantTextFragmentProvider(this), null, null)
    )
    internal val landingScreenViewModel: LandingScreenViewModel by lazy(
        LandingScreenViewModelProvider(this, null, LandingScreenFragmentProvider(this), null, null)
    )
    private val askEnvisionViewModel: AskEnvisionViewModel by lazy(
        AskEnvisionViewModelProvider(this, null, RequireActivityForAskEnvision(this), null, null)
    )
    private val barcodeScanViewModel: BarcodeScanViewModel by lazy(
        BarcodeScanViewModelProvider(this, null, BarcodeScanFragmentProvider(this), null, null)
    )
    private val zapvisionScanViewModel: ZapvisionScanViewModel by lazy(
        ZapvisionScanViewModelProvider(this, null, ZapvisionScanFragmentProvider(this), null, null)
    )
    private val productListViewModel: ProductViewModel by lazy(
        ProductListViewModelProvider(this, null, RequireActivityForProductList(this), null, null)
    )
    private val colorDetectionViewModel: ColorDetectionViewModel by lazy(
        ColorDetectionViewModelProvider(this, null, ColorDetectionFragmentProvider(this), null, null)
    )
    internal val faceViewModel: DetectRecognizeFaceAnalyzerViewModel by lazy(
        DetectRecognizeFaceAnalyzerViewModelProvider(this, null, DetectRecognizeFaceFragmentProvider(this), null, null)
    )
    internal val objectDetectionViewModel: ObjectDetectionViewModel by lazy(
        ObjectDetectionViewModelProvider(this, null, ObjectDetectionFragmentProvider(this), null, null)
    )
    private val languageListViewModel: LanguageListViewModel by lazy(
        LanguageListViewModelProvider(this, null, RequireActivityForLanguageList(this), null, null)
    )
    private val cameraViewModel: CameraViewModel by lazy(
        CameraViewModelProvider(this, null, RequireActivityForCamera(this), null, null)
    )
    private val imageCaptureTracker: ImageCaptureTracker by inject()
    private val progressHandler: ProgressHandler by inject()
    /**
     * The last colour name spoken. It suppresses an immediate repeat of the same colour and is
     * cleared after one suppression.
     */
    private var lastColorResult = ""
    /**
     * Used only while Zap scan is on: set on the camera view model when the feature starts and
     * replaced by imageCapture in resetZapScan. The resolution strategy asks for the given size
     * and falls back to the closest higher resolution, then to lower ones.
     */
    private val highResImageCapture = ImageCapture.Builder()
        .setResolutionSelector(
            ResolutionSelector.Builder()
                .setResolutionStrategy(
                    ResolutionStrategy(
                        Size(3480, 2880),
                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                    )
                )
                .build()
        )
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
        .build()
    /**
     * The default capture use case, with no resolution selector. resetZapScan puts it back on the
     * camera view model after a Zap scan.
     */
    private val imageCapture = ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
        .build()

    /**
     * No capture button is handed to the base class; captures here are started through view-model
     * calls instead.
     */
    override fun getCameraButton(): AppCompatImageButton? = null

    /**
     * Sets up the Compose UI, then attaches all LiveData observers, then loads the saved offline
     * language.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resolved from the activity's Koin scope rather than the fragment's, so this fragment
        // uses whatever TtsHelper instance that activity scope holds.
        ttsHelper = requireActivity().activityScope().value.get<TtsHelper>()

        val composeView = binding.composeView
        // Ties disposal of the composition to the view's lifecycle, so it is torn down in step
        // with onDestroyView and rebuilt with the next view.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        // Stays null, not false, when the user never stored a dark-mode choice, so EnvisionTheme
        // can tell "not chosen" apart from "off".
        val darkMode = if (prefs.contains(SharedPreferencesHelper.KEY.DARK_MODE)) {
            prefs.getBoolean(SharedPreferencesHelper.KEY.DARK_MODE, false)
        } else {
            null
        }

        composeView.setContent {
            EnvisionTheme(darkMode) {
                // LandingScreen reads fontScaled and talkbackEnabled as Compose state, so later
                // changes in onStart and onResume recompose it without re-running setContent.
                LandingScreen(
                    viewModel = landingScreenViewModel,
                    isFontScaled = fontScaled,
                    isTalkbackEnabled = talkbackEnabled,
                    onLanguageClick = LanguageButtonClickAction(this)
                )
            }
        }

        // The observers are attached before loadOfflineLanguage calls selectLanguage, so the
        // language events and LanguagePojo it leads to are observed by this view.
        bindLiveData()
        loadOfflineLanguage()
    }

    /**
     * Falls back to the device's default language when no offline language code has been saved. It
     * passes false to selectLanguage, whereas the picker path in onClickLanguageChangeBtn passes
     * true.
     */
    private fun loadOfflineLanguage() {
        languageCode = prefs.getString(
            SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE,
            Locale.getDefault().language
        )
        instantTextViewModel.selectLanguage(languageCode, false)
    }

    /**
     * Registers every LiveData observer against viewLifecycleOwner, so they all detach when the
     * view is destroyed. It runs once per view creation.
     */
    private fun bindLiveData() {
        // Landing-state events here request an info bottom sheet for the current feature. Each one
        // is consumed once through getContentIfNotHandled, so a redelivered value does not show
        // the sheet again.
        landingScreenViewModel.landingStateEvents.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { landingState ->
                Timber.d("LandingFragment.liveDataBindings: Show info screen event: ${landingState.javaClass.simpleName}")
                // The when has no subject because some states are data-carrying classes matched
                // with `is`, while others are single values compared with ==.
                when {
                    landingState is LandingState.BarcodeScanResult || landingState == LandingState.BarcodeScan -> {
                        // The analyser is paused while the info sheet is open; the sheet's dismiss
                        // callback resumes it. The colour, object, people, instant-text and Zap
                        // branches below use the same pause-then-resume pairing.
                        barcodeScanViewModel.pause()
                        FeatureInfoBottomSheetFragment(
                            R.string.scan_barcode_info_title,
                            R.string.scan_barcode_info_description
                        ) { barcodeScanViewModel.resume() }.show(parentFragmentManager, "onboarding")
                    }

                    landingState == LandingState.Color -> {
                        colorDetectionViewModel.pause()
                        FeatureInfoBottomSheetFragment(
                            R.string.detect_colors_info_title,
                            R.string.detect_colors_info_description
                        ) { colorDetectionViewModel.resume() }.show(parentFragmentManager, "onboarding")
                    }

                    // Describe scene and read document run no continuous analyser, so there is
                    // nothing to pause and a no-op action is passed as the callback.
                    landingState == LandingState.DescribeSceneInfo || landingState is LandingState.DescribeScene -> {
                        FeatureInfoBottomSheetFragment(
                            R.string.describe_scene_info_title,
                            R.string.describe_scene_info_description,
                            DoNothingAction
                        ).show(parentFragmentManager, "onboarding")
                    }

                    landingState is LandingState.FindObject -> {
                        objectDetectionViewModel.pause()
                        FeatureInfoBottomSheetFragment(
                            R.string.find_object_info_title,
                            R.string.find_object_info_description
                        ) { objectDetectionViewModel.resume() }.show(parentFragmentManager, "onboarding")
                    }

                    landingState == LandingState.FindPeople -> {
                        faceViewModel.pause()
                        FeatureInfoBottomSheetFragment(
                            R.string.find_people_info_title,
                            R.string.find_people_info_description
                        ) { faceViewModel.resume() }.show(parentFragmentManager, "onboarding")
                    }

                    landingState is LandingState.ReadDocument -> {
                        FeatureInfoBottomSheetFragment(
                            R.string.read_document_info_title,
                            R.string.read_document_info_description,
                            DoNothingSixthAction
                        ).show(parentFragmentManager, "onboarding")
                    }

                    landingState is LandingState.InstantText -> {
                        instantTextViewModel.pauseDetection()
                        FeatureInfoBottomSheetFragment(
                            R.string.instant_text_info_title,
                            R.string.instant_text_info_description
                        ) { instantTextViewModel.resumeDetection() }.show(parentFragmentManager, "onboarding")
                    }

                    // Refresh and CrossButtonClick are valid states but have no info sheet, so
                    // they are swallowed here.
                    landingState == LandingState.Refresh || landingState == LandingState.CrossButtonClick -> {}

                    landingState is LandingState.ZapScanResult || landingState == LandingState.ZapScan -> {
                        zapvisionScanViewModel.pause()
                        FeatureInfoBottomSheetFragment(
                            R.string.zap_scan_info_title,
                            R.string.zap_scan_info_description
                        ) { zapvisionScanViewModel.resume() }.show(parentFragmentManager, "onboarding")
                    }

                    // A detected object in Explore mode shows the same explore info as the Explore
                    // state itself, and pauses the same object-detection view model.
                    landingState is LandingState.ObjectDetected -> {
                        objectDetectionViewModel.pause()
                        FeatureInfoBottomSheetFragment(
                            R.string.explore_info_title,
                            R.string.explore_info_description
                        ) { objectDetectionViewModel.resume() }.show(parentFragmentManager, "onboarding")
                    }

                    landingState == LandingState.Explore -> {
                        objectDetectionViewModel.pause()
                        FeatureInfoBottomSheetFragment(
                            R.string.explore_info_title,
                            R.string.explore_info_description
                        ) { objectDetectionViewModel.resume() }.show(parentFragmentManager, "onboarding")
                    }
                }
            }
        }

        // The event is a pair of a string resource id, with -1 meaning none, and a text. With both
        // present, the text fills the resource's format argument; with one present, only that one
        // is shown; with neither, nothing is shown. For example (-1, "Hello") shows "Hello", and
        // (-1, " ") shows nothing.
        instantTextViewModel.languageEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { message: Pair<Int, String> ->
                if (message.first != -1 && !message.second.isBlank()) {
                    showToast(getString(message.first, message.second))
                } else if (message.first != -1) {
                    showToast(getString(message.first))
                } else if (!message.second.isBlank()) {
                    showToast(message.second)
                }
            }
        }

        // Start only plays an alert sound. Stop also silences speech and passes a fresh
        // InstantTextFeature to toggleFeature, so the landing screen's feature state follows a
        // stop that began inside the instant-text view model.
        instantTextViewModel.modeState.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { status ->
                when (status) {
                    is InstantTextAction.StartInstantText -> {
                        progressHandler.playAlert()
                    }

                    is InstantTextAction.StopInstantText -> {
                        stopSpeech()
                        progressHandler.playClose()
                        landingScreenViewModel.toggleFeature(InstantTextFeature())
                    }
                }
            }
        }

        // Instant text is not started directly here; startInstantText runs from the onboarding
        // sheet's callback.
        instantTextViewModel.onboarding.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let {
                InstantTextOnboardingBottomSheetFragment {
                    instantTextViewModel.startInstantText()
                }.show(parentFragmentManager, "onboarding")
            }
        }

        // A language chosen or loaded in the instant-text view model comes back here, and
        // updateLanguageButton stores it and shows it on the screen.
        instantTextViewModel.languagePojo.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { selectedLang ->
                updateLanguageButton(selectedLang)
            }
        }

        // Offline results are used only while a feature is selected and switched on. A result that
        // arrives after the feature is turned off is dropped, and the offline analyser is not
        // resumed from here.
        instantTextViewModel.offlineViewModel.liveState.observe(viewLifecycleOwner) { result ->
            val activeFeature = landingScreenViewModel.getSelectedFeature()
            if (activeFeature != null && activeFeature.featureState.value) {
                when (result) {
                    is Result2.Success -> handleOfflineInstantTextResult(result)
                    is Result2.Error -> handleResultError(result, landingScreenViewModel.getSelectedFeature())
                    Result2.Loading -> {}
                    Result2.Idle -> {}
                }
            }
        }

        // Handled the same way as offline results, but routed to
        // handleScriptDetectionInstantTextResult.
        instantTextViewModel.scriptDetectionViewModel.liveState.observe(viewLifecycleOwner) { result ->
            val activeFeature = landingScreenViewModel.getSelectedFeature()
            if (activeFeature != null && activeFeature.featureState.value) {
                when (result) {
                    is Result2.Success -> handleScriptDetectionInstantTextResult(result)
                    is Result2.Error -> handleResultError(result, landingScreenViewModel.getSelectedFeature())
                    Result2.Loading -> {}
                    Result2.Idle -> {}
                }
            }
        }

        // Unlike the other instant-text sources, only Success is gated on the active feature.
        // Errors are always handled, and Loading restarts the progress indicator.
        instantTextViewModel.onlineViewModel.liveState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Success -> {
                    val activeFeature = landingScreenViewModel.getSelectedFeature()
                    if (activeFeature != null && activeFeature.featureState.value) {
                        handleOnlineInstantTextResult(result)
                    }
                }

                is Result2.Error -> handleResultError(result, landingScreenViewModel.getSelectedFeature())
                Result2.Loading -> resetLoadingState()
                Result2.Idle -> {}
            }
        }

        // Feature on/off events are observed in a separate method because that switch is the
        // largest part of the fragment.
        observeLandingScreenState()

        // BlankEvent is marked handled before it is acted on, so a value redelivered to a new
        // observer does not stop the loading indicator a second time.
        askEnvisionViewModel.captureStartedEvent.observe(viewLifecycleOwner) { event: BlankEvent ->
            if (!event.hasBeenHandled) {
                event.markHandled()
                stopLoadingIndicator()
            }
        }

        // After a successful capture the image is counted, the image screen is opened, and the
        // selected feature is toggled off and the screen refreshed. getSelectedFeature() must be
        // non-null here because of the !!.
        askEnvisionViewModel.imageCapturedEvent.observe(viewLifecycleOwner) { event: BlankEvent ->
            if (!event.hasBeenHandled) {
                event.markHandled()
                when (event) {
                    is CaptureSuccessEvent -> {
                        imageCaptureTracker.onImageCaptured()
                        navigateToImage()
                        landingScreenViewModel.toggleFeature(landingScreenViewModel.getSelectedFeature()!!)
                        landingScreenViewModel.setViewState(LandingState.Refresh)
                    }

                    else -> TODO("Handle image capture error case")
                }
            }
        }

        // This event only starts the loading indicator. The decoded barcode itself arrives
        // separately through scanResult.
        barcodeScanViewModel.result.observe(viewLifecycleOwner) { event: BlankEvent ->
            if (!event.hasBeenHandled) {
                event.markHandled()
                startLoadingIndicator()
            }
        }

        // A Success payload is cast to BarcodeResult, so the scan view model must publish that
        // type. Results are ignored unless the selected feature is still on.
        barcodeScanViewModel.scanResult.observe(viewLifecycleOwner) { result ->
            val activeFeature = landingScreenViewModel.getSelectedFeature()
            if (activeFeature != null && activeFeature.featureState.value) {
                when (result) {
                    is Result2.Success -> handleBarcodeScanResultSuccess(result.data as BarcodeResult)
                    is Result2.Error -> handleResultError(result, landingScreenViewModel.getSelectedFeature())
                    Result2.Loading -> {}
                    Result2.Idle -> {}
                }
            }
        }

        // An error is logged and scanning resumes without turning the feature off. An Empty
        // success restores the ZapScan state and its scan progress and keeps scanning. Any other
        // success stops progress and is announced by handleZapScanResultSuccess.
        zapvisionScanViewModel.liveState.observe(viewLifecycleOwner) { result ->
            val activeFeature = landingScreenViewModel.getSelectedFeature()
            if (activeFeature != null && activeFeature.featureState.value) {
                when (result) {
                    is Result2.Error -> {
                        Timber.e(result.exception, "ZapvisionScanViewModel.observeResultLiveDatas: ")
                        zapvisionScanViewModel.resume()
                    }

                    Result2.Idle -> {}
                    Result2.Loading -> {}
                    is Result2.Success -> {
                        Timber.d("ZapvisionScanViewModel.observeResultLiveDatas: Success ${result.data}")
                        if (result.data is ZapvisionScanResult.Empty) {
                            landingScreenViewModel.setViewState(LandingState.ZapScan)
                            progressHandler.startScanProgress()
                            zapvisionScanViewModel.resume()
                        } else {
                            progressHandler.stopProgress()
                            handleZapScanResultSuccess(result.data as ZapvisionScanResult)
                        }
                    }
                }
            }
        }

        // Colour results are ignored once the feature is off, and speech errors go to
        // LiveDataTextResultHandler. The analyser resumes only after a colour has been fully
        // spoken, so names never overlap.
        colorDetectionViewModel.liveState.observe(viewLifecycleOwner) { result ->
            val activeFeature = landingScreenViewModel.getSelectedFeature()
            if (activeFeature != null && activeFeature.featureState.value) {
                when (result) {
                    is Result2.Success -> {
                        Timber.d("ImageRecognitionFragment.observeResultLiveDatas: ${result.data}")
                        val colorName = result.data as String
                        // The same colour is announced only once in a row
                        if (lastColorResult != colorName) {
                            lastColorResult = colorName
                            speakText(
                                colorName,
                                Locale.getDefault().language,
                                LiveDataTextResultHandler,
                                { colorDetectionViewModel.resume() }
                            )
                        } else {
                            // Clearing the memory after one skipped repeat means a steady colour
                            // is still re-announced. With "red" reported four times in a row, it
                            // is spoken on the 1st and 3rd results and skipped on the 2nd and 4th.
                            lastColorResult = ""
                            colorDetectionViewModel.resume()
                        }
                    }

                    is Result2.Error -> handleResultError(result, landingScreenViewModel.getSelectedFeature())
                    Result2.Loading -> {}
                    Result2.Idle -> {}
                }
            }
        }

        // Face results are not gated on the active feature. A null name means a face with no match
        // and gives a tick sound. A name is spoken with underscores turned into spaces, for
        // example "first_last" becomes "first last". Each path resumes detection afterwards,
        // whether speech succeeds or fails.
        faceViewModel.liveState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Success -> {
                    val personName = result.data as String?
                    if (personName == null) {
                        progressHandler.playTick { faceViewModel.resume() }
                    } else {
                        speakText(
                            personName.replace("_", " "),
                            Locale.getDefault().language,
                            { faceViewModel.resume() },
                            { faceViewModel.resume() }
                        )
                    }
                }

                is Result2.Error -> Timber.e(result.exception, "ScanFindTabFragment.faceDetectionViewModelObserver: ")
                Result2.Idle -> {}
                Result2.Loading -> {}
            }
        }

        // A null detection resumes immediately. In "object" mode a match only gives a tick,
        // because the target was already announced when the search started. In "explore" mode the
        // label is translated, shown as ObjectDetected and spoken, and detection resumes only
        // after speaking.
        objectDetectionViewModel.liveState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Success -> {
                    val detectedObject = result.data as DetectedObject?
                    if (detectedObject != null) {
                        Timber.d("ScanFindTabFragment.detectedItem: $detectedObject")
                        if (objectDetectionType == "object") {
                            progressHandler.playTick { objectDetectionViewModel.resume() }
                        } else {
                            // The raw detector label is mapped to a localised string resource when
                            // one exists; otherwise the label is used unchanged.
                            val objectLabel = resolveStringResource(detectedObject.label)
                            landingScreenViewModel.setViewState(LandingState.ObjectDetected(objectLabel))
                            speakText(
                                objectLabel,
                                Locale.getDefault().language,
                                TtsStateIgnoredHandler,
                                { objectDetectionViewModel.resume() }
                            )
                        }
                    } else {
                        objectDetectionViewModel.resume()
                    }
                }

                is Result2.Error -> Timber.e(result.exception, "ScanFindTabFragment.objectDetectionViewModelObserver: ")
                Result2.Idle -> {}
                Result2.Loading -> {}
            }
        }
    }

    /**
     * Font scale is re-checked on every start, so a change made in system settings while the app
     * was away is picked up when the user returns.
     */
    override fun onStart() {
        super.onStart()

        checkFontScale()
        // Returning from the object list: start searching for the selected object
        landingScreenViewModel.getSelectedFeature()?.let { featureItem ->
            if (featureItem.featureState.value && featureItem is FindObjectFeature) {
                // If the list closed without a choice, the name is null or blank and FindObject is
                // toggled back off. A previously stored name is not cleared here, so it is reused
                // on a later start.
                if (!selectedObjectName.isNullOrBlank()) {
                    // initDetector returning false is treated as missing camera permission; the
                    // user gets a toast and the feature stays on.
                    if (objectDetectionViewModel.initDetector(
                            requireContext(),
                            viewLifecycleOwner
                        )
                    ) {
                        // Set the object name and type
                        objectDetectionType = "object"
                        objectDetectionViewModel.selectObject(selectedObjectName!!)
                        // Update landing screen state to indicate object finding started
                        val translatedName = resolveStringResource(selectedObjectName!!)
                        // The search prompt shows the translated object name, for example the
                        // resource for "object_cup" in place of "cup".
                        val landingState = LandingState.FindObject(getString(R.string.landing_object_search, translatedName))
                        landingScreenViewModel.setViewState(landingState)
                    } else {
                        showToast(getString(R.string.no_camera_permission))
                    }
                } else {
                    landingScreenViewModel.toggleFeature(landingScreenViewModel.getSelectedFeature()!!)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view. The name it stores is read in onStart
        // when returning from the object list, so it is registered for the activity's lifecycle:
        // the result then arrives while the list sets it, not after this fragment's onStart.
        parentFragmentManager.setFragmentResultListener("selected_object", requireActivity()) { _, bundle ->
            selectedObjectName = bundle.getString("object_name")
            Timber.d("LandingFragment.SelectedObjectName: $selectedObjectName")
        }
    }

    /**
     * The layout counts as scaled when the system font scale is above 1.2, for example 1.3, or on
     * API 24 and above when the display's current density is higher than the device's stable
     * density, which happens after display zoom is raised. For example, a scale of 1.15 with
     * default display size gives false.
     */
    private fun checkFontScale() {
        val fontScale = resources.configuration.fontScale
        val displayDensity = resources.displayMetrics.densityDpi
        if (fontScale > 1.2) {
            Timber.d("fontScale onStart: Font is scaled")
            fontScaled = true
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && displayDensity > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            Timber.d("fontScale onStart: Display is scaled")
            fontScaled = true
        } else {
            fontScaled = false
        }
    }

    /**
     * onResume can run several times for one view, so the old observer is removed before a new one
     * is added. Without that, each resume would stack another observer on the same owner.
     */
    override fun onResume() {
        super.onResume()
        // Check if the user has given consent for data collection
        checkDataCollectionConsent()
        accessibilityViewModel.flag.removeObservers(viewLifecycleOwner)
        accessibilityViewModel.flag.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { isTalkbackEnabled ->
                talkbackEnabled = isTalkbackEnabled
                Timber.d("LandingFragment.onStart:isTalkbackEnabled $talkbackEnabled")
            }
        }
    }

    /**
     * The capture countdown is cancelled so its onFinish cannot call into the view model after the
     * view is gone.
     */
    override fun onDestroyView() {
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroyView()
    }

    /**
     * Shown on each resume for as long as no consent value is stored. When the consent dialog is
     * dismissed, the onboarding end screen follows.
     */
    private fun checkDataCollectionConsent() {
        if (!prefs.contains(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT)) {
            val dataConsentDialog = DataConsentDialogFragment()
            dataConsentDialog.setOnDismissCallback {
                showOnboardingEndScreen()
            }
            dataConsentDialog.show(parentFragmentManager, "dataConsent")
        }
    }

    /**
     * The primary button records ENVISION_3_ONBOARDING as true before dismissing. The other action
     * is an OnboardingEndAction built around the same dialog.
     */
    private fun showOnboardingEndScreen() {
        val onboardingDialog = GenericOnboardingDialogFragment()
        onboardingDialog.configure(
            getString(R.string.onboarding_end_title),
            getString(R.string.onboarding_end_description),
            getString(R.string.onboarding_end_button),
            "",
            {
                prefs.putBoolean(SharedPreferencesHelper.KEY.ENVISION_3_ONBOARDING, true)
                onboardingDialog.dismiss()
            },
            OnboardingEndAction(onboardingDialog)
        )
        onboardingDialog.show(parentFragmentManager, "thanksDialog")
    }

    /**
     * A null language leaves the current languageCode and the button unchanged, and only logs an
     * error.
     */
    private fun updateLanguageButton(selectedLang: LanguagePojo?) {
        if (selectedLang == null) {
            Timber.e("LandingFragment.updateLanguageBtn: Language Mapping not found ")
            return
        }
        Timber.d("LandingFragment.updateLanguageBtn: $selectedLang")
        languageCode = selectedLang.languageCode
        landingScreenViewModel.setSelectedLanguage(selectedLang)
    }

    /**
     * Blank codes from the picker are ignored. A real choice goes to selectLanguage with true, and
     * the resulting LanguagePojo comes back through the languagePojo observer, which updates
     * languageCode.
     */
    internal fun onClickLanguageChangeBtn() {
        Timber.d("LandingFragment.onBtnLanguageClick: currentLangCode:$languageCode")
        showLanguagePicker(languageCode) { langCode ->
            if (langCode.isNotBlank()) {
                Timber.d("LandingFragment.offlineInstantTextLanguage: $langCode")
                instantTextViewModel.selectLanguage(langCode, true)
            } else {
                Timber.e("LandingFragment.onViewCreated: No language selected")
            }
        }
    }

    /**
     * The list data, built from OfflineLanguageHandler for the current code and carrying the
     * callback, is set on languageListViewModel first, and then the bottom sheet is shown.
     */
    private fun showLanguagePicker(currentLangCode: String, callback: (String) -> Unit) {
        languageListViewModel.setLanguageListData(
            LanguageListPojo(
                OfflineLanguageHandler.getLanguageList(currentLangCode),
                getString(R.string.select_language_title),
                callback,
                true
            )
        )
        LanguageListBottomSheetFragment().show(parentFragmentManager, "bottomSheet")
    }

    /**
     * Each feature event carries its item with featureState already flipped. The value true means
     * "turn on" and false means "turn off". DocumentScan, BatchScan, Library, AskEnvision,
     * TeachEnvision and More act as buttons: they do their action and immediately toggle
     * themselves back off.
     */
    private fun observeLandingScreenState() {
        landingScreenViewModel.featureEvents.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { featureItem ->
                Timber.d("LandingFragment.landingScreenViewModelLiveDataObservable: ${featureItem.id} ${featureItem.featureState.value}")
                when (featureItem) {
                    is DescribeSceneFeature -> {
                        if (featureItem.featureState.value) {
                            // The state carries callbacks so the Compose UI can start a capture,
                            // open the image screen, or stop speech without reaching into the
                            // fragment.
                            landingScreenViewModel.setViewState(
                                LandingState.DescribeScene(
                                    { type: AskEnvisionType -> startAskEnvisionCapture(type) },
                                    { navigateToImage() },
                                    { stopSpeech() }
                                )
                            )
                        } else {
                            stopSpeech()
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                        }
                    }

                    is DetectColorFeature -> {
                        if (featureItem.featureState.value) {
                            landingScreenViewModel.setViewState(LandingState.Color)
                            colorDetectionViewModel.start()
                        } else {
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                            colorDetectionViewModel.stop()
                        }
                    }

                    is DocumentScanFeature -> {
                        findNavController().navigate(LandingFragmentDirections.actionToFourthTarget())
                        landingScreenViewModel.toggleFeature(featureItem)
                    }

                    is FindObjectFeature -> {
                        if (featureItem.featureState.value) {
                            // Turning FindObject on only opens the object list. Detection actually
                            // starts in onStart, once the list has returned a name.
                            findNavController().navigate(LandingFragmentDirections.actionToFirstTarget())
                        } else {
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                            objectDetectionViewModel.stop()
                        }
                    }

                    is FindPeopleFeature -> {
                        if (featureItem.featureState.value) {
                            // The face view model is keyed by the signed-in user's id, so this
                            // requires a signed-in user because of the !!.
                            faceViewModel.setUserId(firebaseAuth.uid!!)
                            landingScreenViewModel.setViewState(LandingState.FindPeople)
                        } else {
                            faceViewModel.stop()
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                        }
                    }

                    is InstantTextFeature -> {
                        if (featureItem.featureState.value) {
                            instantTextViewModel.startInstantText()
                            // The InstantText state gets callbacks for the language button,
                            // stopping speech, pausing detection, opening the image screen, and
                            // the torch.
                            landingScreenViewModel.setViewState(
                                LandingState.InstantText(
                                    LanguageButtonClickAction(this),
                                    { stopSpeech() },
                                    { instantTextViewModel.pauseDetection() },
                                    { navigateToImage() },
                                    { torchOn -> cameraControlHolder.enableTorch(torchOn) }
                                )
                            )
                        } else {
                            instantTextViewModel.stopDetection()
                            // The torch is switched off when instant text stops, so a torch turned
                            // on from its UI does not stay lit.
                            cameraControlHolder.enableTorch(false)
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                        }
                    }

                    is BatchScanFeature -> {
                        // Navigation-only features toggle themselves off right after navigating,
                        // so they are not left selected when the user comes back.
                        findNavController().navigate(LandingFragmentDirections.actionToFifthTarget())
                        landingScreenViewModel.toggleFeature(featureItem)
                    }

                    is ScanBarcodeFeature -> {
                        if (featureItem.featureState.value) {
                            barcodeScanViewModel.start()
                            landingScreenViewModel.setViewState(LandingState.BarcodeScan)
                        } else {
                            stopSpeech()
                            barcodeScanViewModel.stop()
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                        }
                    }

                    is ImportFeature -> {
                        if (featureItem.featureState.value) {
                            landingScreenViewModel.setViewState(
                                LandingState.ImportFiles(
                                    SubmitTextAction(this),
                                    PickDocumentAction(this),
                                    PickImageAction(this)
                                )
                            )
                        } else {
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                        }
                    }

                    is LibraryFeature -> {
                        findNavController().navigate(LandingFragmentDirections.actionToSixthTarget())
                        landingScreenViewModel.toggleFeature(featureItem)
                    }

                    is AskEnvisionFeature -> {
                        findNavController().navigate(LandingFragmentDirections.actionToThirdTarget())
                        landingScreenViewModel.toggleFeature(featureItem)
                    }

                    is ReadDocumentFeature -> {
                        if (featureItem.featureState.value) {
                            landingScreenViewModel.setViewState(
                                LandingState.ReadDocument(
                                    { type: AskEnvisionType -> startAskEnvisionCapture(type) },
                                    { navigateToImage() },
                                    { stopSpeech() }
                                )
                            )
                        } else {
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                        }
                    }

                    is MoreFeature -> {
                        // More switches the row between the main and the more features and
                        // toggles itself straight back off.
                        landingScreenViewModel.getFeatureDomain().apply { showsMore = !showsMore }.refresh()
                        landingScreenViewModel.toggleFeature(featureItem)
                    }

                    is TeachEnvisionFeature -> {
                        // TeachEnvision toggles itself off before navigating, whereas the other
                        // navigation features navigate first.
                        landingScreenViewModel.toggleFeature(featureItem)
                        findNavController().navigate(LandingFragmentDirections.actionToSecondTarget())
                    }

                    is ZapScanFeature -> {
                        if (featureItem.featureState.value) {
                            // The high-resolution capture is installed before scanning starts.
                            // Every way out of Zap scan goes through resetZapScan, which restores
                            // the default capture.
                            cameraViewModel.setImageCapture(highResImageCapture)
                            zapvisionScanViewModel.start()
                            landingScreenViewModel.setViewState(LandingState.ZapScan)
                            progressHandler.startScanProgress()
                        } else {
                            stopSpeech()
                            resetZapScan()
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                        }
                    }

                    is ExploreFeature -> {
                        if (featureItem.featureState.value) {
                            // Explore needs the detector. If initDetector fails, a toast is shown
                            // and the feature is left switched on without a state change.
                            if (!objectDetectionViewModel.initDetector(requireContext(), viewLifecycleOwner)) {
                                showToast(getString(R.string.no_camera_permission))
                            } else {
                                objectDetectionType = "explore"
                                objectDetectionViewModel.startExplore()
                                landingScreenViewModel.setViewState(LandingState.Explore)
                            }
                        } else {
                            landingScreenViewModel.setViewState(LandingState.Refresh)
                            objectDetectionViewModel.stop()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the barcode result state and speaks the raw result text, resuming scanning when
     * speech ends or fails. The search text is kept in a Bundle that the click lambda reads only
     * when it is clicked, after the when below has filled it.
     */
    private fun handleBarcodeScanResultSuccess(data: BarcodeResult) {
        progressHandler.stopProgress()
        val bundle = Bundle()
        val onBtnClick = {
            landingScreenViewModel.setViewState(LandingState.Refresh)
            LinkOpener.openUrl(requireContext(), "https://www.google.com/search?q=" + Uri.encode(bundle.getString("product")))
        }
        // An empty productName searches the raw result text with the flag set to true. "NA" also
        // searches the raw text but with the flag set to false. Any other name is searched instead
        // of the raw text. For example, name "NA" with result "12345" shows "12345", passes false
        // and searches "12345".
        val landingState = when (data.productName) {
            "" -> {
                bundle.putString("product", data.resultText)
                LandingState.BarcodeScanResult(data.resultText, true, onBtnClick)
            }

            "NA" -> {
                bundle.putString("product", data.resultText)
                LandingState.BarcodeScanResult(data.resultText, false, onBtnClick)
            }

            else -> {
                bundle.putString("product", data.productName)
                LandingState.BarcodeScanResult(data.resultText, true, onBtnClick)
            }
        }
        landingScreenViewModel.setViewState(landingState)
        speakText(
            data.resultText,
            Locale.getDefault().language,
            { barcodeScanViewModel.resume() },
            { barcodeScanViewModel.resume() }
        )
    }

    /**
     * An empty list means no text was found, and the "no text" message is throttled. With the last
     * message finished at 10000 ms, an empty result at 13000 ms is 3000 ms later, which is not
     * over 5000, so it resumes silently; at 15001 ms it is spoken again.
     */
    private fun handleOfflineInstantTextResult(resultPojo: Result2.Success) {
        progressHandler.stopProgress()
        Timber.i("LandingFragment.handleOfflineInstantTextResult: $resultPojo")
        @Suppress("UNCHECKED_CAST")
        val results = resultPojo.data as List<InstantTextResult>
        if (results.isEmpty()) {
            // "No text" is announced at most once every 5 seconds
            if (System.currentTimeMillis() - lastMessageTime > 5000L) {
                speakText(
                    getString(R.string.no_text_found),
                    Locale.getDefault().language,
                    OfflineTextResultHandler,
                    {
                        // The timestamp is taken when speaking finishes, not when it starts, so
                        // the 5-second gap is counted from the end of the message.
                        lastMessageTime = System.currentTimeMillis()
                        instantTextViewModel.offlineViewModel.resume()
                    }
                )
            } else {
                instantTextViewModel.offlineViewModel.resume()
            }
        } else {
            speakInstantTextResults(results)
        }
    }

    /**
     * Online results announce "no text" every time, with no 5-second throttle, but still record
     * lastMessageTime. A non-empty result resets the OnlineActionLimiter count for the signed-in
     * user, which requires a uid because of the !!.
     */
    private fun handleOnlineInstantTextResult(resultPojo: Result2.Success) {
        progressHandler.stopProgress()
        Timber.i("LandingFragment.handleOnlineInstantTextResult: $resultPojo")
        @Suppress("UNCHECKED_CAST")
        val results = resultPojo.data as List<InstantTextResult>
        if (results.isEmpty()) {
            speakText(
                getString(R.string.no_text_found),
                Locale.getDefault().language,
                OnlineTextResultHandler,
                {
                    lastMessageTime = System.currentTimeMillis()
                    instantTextViewModel.onlineViewModel.resume()
                }
            )
        } else {
            OnlineActionLimiter.resetActionCount(firebaseAuth.uid!!)
            speakInstantTextResults(results)
        }
    }

    /**
     * Any analyser error turns the active feature fully off: its state is set to false, the
     * selection is cleared, and it is deselected in the view model. The progress sound is then
     * stopped, an alert plays, and the no_camera_permission toast is shown.
     */
    private fun handleResultError(resultPojo: Result2.Error, activeFeature: FeatureItem?) {
        Timber.e(resultPojo.exception, "LandingFragment.handleResultError")
        progressHandler.stopProgress()
        progressHandler.playAlert()
        if (activeFeature != null) {
            activeFeature.featureState.value = false
            landingScreenViewModel.setSelectedFeature(null)
            landingScreenViewModel.deselectFeature(activeFeature)
        }
        showToast(getString(R.string.no_camera_permission))
    }

    /**
     * Same throttling as the offline handler. All three instant-text sources share
     * lastMessageTime, so a message from one delays the next from another.
     */
    private fun handleScriptDetectionInstantTextResult(resultPojo: Result2.Success) {
        progressHandler.stopProgress()
        Timber.i("LandingFragment.handleScriptDetectionInstantTextResult: $resultPojo")
        @Suppress("UNCHECKED_CAST")
        val results = resultPojo.data as List<InstantTextResult>
        if (results.isEmpty()) {
            if (System.currentTimeMillis() - lastMessageTime > 5000L) {
                speakText(
                    getString(R.string.no_text_found),
                    Locale.getDefault().language,
                    ScriptDetectionTextResultHandler,
                    {
                        lastMessageTime = System.currentTimeMillis()
                        instantTextViewModel.scriptDetectionViewModel.resume()
                    }
                )
            } else {
                instantTextViewModel.scriptDetectionViewModel.resume()
            }
        } else {
            speakInstantTextResults(results)
        }
    }

    /**
     * Callers pass a non-empty list. Index 0 is spoken first, and each later item is spoken from
     * the previous item's completion callback.
     */
    private fun speakInstantTextResults(data: List<InstantTextResult>) {
        currentTextIndex = 0
        speakTextWithLocale(data, data[0].description, data[currentTextIndex].locale)
    }

    /**
     * The pre-increment moves to the next item. After the last item, all three instant-text view
     * models are resumed, even though only one of them produced the list.
     */
    private fun speakNextInstantTextResult(data: List<InstantTextResult>) {
        if (++currentTextIndex < data.size) {
            speakTextWithLocale(data, data[currentTextIndex].description, data[currentTextIndex].locale)
        } else {
            instantTextViewModel.onlineViewModel.resume()
            instantTextViewModel.offlineViewModel.resume()
            instantTextViewModel.scriptDetectionViewModel.resume()
        }
    }

    /**
     * Both the error and the done callbacks advance, so an item that fails to speak is logged and
     * skipped rather than stopping the sequence. With three results, the calls run for indexes 0,
     * 1 and 2, then resume detection.
     */
    private fun speakTextWithLocale(data: List<InstantTextResult>, text: String, locale: String) {
        speakText(
            text,
            locale,
            {
                Timber.e("LandingFragment.speakTextWithLocale: $it")
                speakNextInstantTextResult(data)
            },
            { speakNextInstantTextResult(data) }
        )
    }

    /**
     * Without the timer preference, the capture type is set immediately. With it, a 3-second
     * countdown plays a tick about once per second and sets the type on finish. The timer is kept
     * in countdownTimer so onDestroyView can cancel it.
     */
    private fun startAskEnvisionCapture(descSceneType: AskEnvisionType) {
        if (!prefs.getBoolean(SharedPreferencesHelper.KEY.CAMERA_TIMER_ENABLED, false)) {
            askEnvisionViewModel.setAskType(descSceneType)
        } else {
            // Start a 3 seconds timer
            countdownTimer = object : CountDownTimer(3000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    progressHandler.playTick(CountdownTickNoOp)
                }

                override fun onFinish() {
                    askEnvisionViewModel.setAskType(descSceneType)
                }
            }.start()
        }
    }

    /**
     * Opens the AskEnvision destination with a null first argument and "image" as the second;
     * every "open image" callback on this screen goes through here.
     */
    private fun navigateToImage() {
        findNavController().navigate(LandingFragmentDirections.actionToAskEnvision(null, "image"))
    }

    private fun showToast(string: String) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
    }

    private fun startLoadingIndicator() {
        progressHandler.startLoading()
    }

    private fun stopLoadingIndicator() {
        progressHandler.stopLoading()
    }

    /**
     * Silences TTS and also stops the progress sound, since some scans play progress audio while
     * waiting.
     */
    private fun stopSpeech() {
        ttsHelper?.stop()
        progressHandler.stopProgress()
    }

    /**
     * The parameter languageCode is the language of this particular text, while this.languageCode
     * is the user's chosen offline language; both are handed to TtsHelper.
     */
    private fun speakText(
        text: String,
        languageCode: String,
        onErrorCallback: (TtsHelper.TtsError) -> Unit,
        onSpokenCallback: () -> Unit
    ) {
        ttsHelper?.speak(
            text,
            languageCode,
            this.languageCode,
            onErrorCallback,
            onSpokenCallback
        )
    }

    /**
     * For a product result, the displayed text is the top item's title. If more than one item came
     * back, it adds " + " and the count of the others. If the top item's distance is above 0, a
     * new line follows with price_with_currency formatted from its integer part. For example,
     * three items with distance 3.7 give the title, then " + 2", then a new line with the string
     * for 3.
     */
    private fun handleZapScanResultSuccess(zapApiResult: ZapvisionScanResult) {
        val currentLanguage = Locale.getDefault().language
        when (zapApiResult) {
            ZapvisionScanResult.Empty -> {
                zapvisionScanViewModel.resume()
            }

            is ZapvisionScanResult.ZapCategoryList -> {
                val zapCategoryList = zapApiResult.zapCategoryList
                val hasMultipleResults = zapCategoryList.size > 1
                // first() throws on an empty list, so a ZapCategoryList must carry at least one
                // item.
                val topResult: Product = zapCategoryList.first()
                val distance = if (topResult.distance > 0f) {
                    "\n" + getString(R.string.price_with_currency, topResult.distance.toInt())
                } else {
                    ""
                }
                val resultText = if (hasMultipleResults) {
                    "${topResult.title.getAnnounceText(currentLanguage)} + ${zapCategoryList.size - 1}${distance}"
                } else {
                    "${topResult.title.getAnnounceText(currentLanguage)}${distance}"
                }

                // This result is shown with false and a fixed success handler, unlike the other
                // list type, which opens product info.
                landingScreenViewModel.setViewState(LandingState.ZapScanResult(resultText, false, ZapScanSuccessHandler))

                // Update the state and start speaking
                speakText(
                    resultText,
                    currentLanguage,
                    {
                        zapvisionScanViewModel.resume()
                    },
                    {
                        zapvisionScanViewModel.resume()
                    }
                )
            }

            is ZapvisionScanResult.RalraRixList -> {
                val ralraRixList = zapApiResult.ralraRixList
                val hasMultipleResults = ralraRixList.size > 1
                val topResult: RalraRixPojo = ralraRixList.first()
                val distance = if (topResult.distance > 0f) {
                    "\n" + getString(R.string.price_with_currency, topResult.distance.toInt())
                } else {
                    ""
                }

                val resultText: String
                val speechText: String
                val openPriceTab: Boolean
                if (hasMultipleResults) {
                    productListViewModel.setProductList(ralraRixList)
                    val titleTxt = topResult.title.getLocalizedTitle(currentLanguage)
                    val speechTxt = topResult.title.value.getTitleText() ?: titleTxt
                    resultText = titleTxt + " + ${ralraRixList.size - 1}${distance}"
                    speechText = speechTxt + " + ${ralraRixList.size - 1}${distance}"
                    openPriceTab = false
                } else {
                    val titleTxt = topResult.title.getLocalizedTitle(currentLanguage)
                    val speechTxt = topResult.title.value.getTitleText() ?: titleTxt
                    resultText = titleTxt + distance
                    speechText = speechTxt + distance
                    productListViewModel.setProduct(topResult)
                    openPriceTab = true
                }

                // The result's action fully leaves Zap scan before navigating: it stops speech,
                // toggles the feature off, restores the default capture, and refreshes the screen.
                // getSelectedFeature() must be non-null here.
                landingScreenViewModel.setViewState(
                    LandingState.ZapScanResult(resultText, true) {
                        stopSpeech()
                        landingScreenViewModel.toggleFeature(landingScreenViewModel.getSelectedFeature()!!)
                        resetZapScan()
                        landingScreenViewModel.setViewState(LandingState.Refresh)
                        findNavController().navigate(
                            LandingFragmentDirections.actionToZapvisionProductInfo(if (openPriceTab) "info" else null)
                        )
                    }
                )
                speakText(
                    speechText,
                    currentLanguage,
                    { zapvisionScanViewModel.resume() },
                    { zapvisionScanViewModel.resume() }
                )
            }
        }
    }

    /**
     * Stops the Zap analyser and swaps the default ImageCapture back in, undoing the switch made
     * when the feature was turned on.
     */
    private fun resetZapScan() {
        zapvisionScanViewModel.stop()
        cameraViewModel.setImageCapture(imageCapture)
    }

    /**
     * Looks up a string resource named from the label. getIdentifier returns 0 when no such
     * resource exists, and then the label is returned as it is. For example, "Traffic light" is
     * looked up as "object_traffic_light".
     */
    private fun resolveStringResource(defaultValue: String): String {
        val resId = resources.getIdentifier(
            defaultValue.toObjectResourceKey(),
            "string",
            requireContext().packageName
        )
        if (resId != 0) {
            return requireContext().getString(resId)
        }
        return defaultValue
    }

    // Convert detection title to string resource key
    private fun String.toObjectResourceKey(): String =
        "object_" + lowercase(Locale.ROOT).replace(" ", "_")

    /**
     * Stopping before starting restarts the progress indicator from the beginning on each Loading
     * state, rather than stacking a second one.
     */
    private fun resetLoadingState() {
        progressHandler.stopProgress()
        progressHandler.startProgress()
    }

    companion object
}
