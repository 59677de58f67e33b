/*
 * Runs a camera tab with two search modes, people and object, that exclude each other, plus a
 * teach action, each offered in a compact and an expanded button row. A click stops the other
 * mode, then either stops its own mode or registers a dismiss listener on the host
 * DialogController, so a mode starts only after that dialog is dismissed. Object search starts in
 * onResume once a "selected_object" fragment result has set selectedObjectName and
 * pendingObjectSearch. People search starts as soon as the dialog is dismissed, if the network is
 * connected. Face results arrive through the face view model's liveState and become speech or
 * detection feedback, after which frames are resumed.
 */
package com.cysarex.envisionai.scan_find

import databinding.FragmentScanFindTabBinding
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import app.common.DialogController
import resource.Result
import network.NetworkMonitor
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.camera.CameraControlViewBindingFragment
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.scan_find.objs.ObjectDetectionViewModel
import com.cysarex.envisionai.scan_find.people.DetectRecognizeFaceAnalyzerViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import logging.AppLog
import ui.CameraAnalyzer
import scan.Layouts
import scan.ScanViewModel
import scan.Strings
import java.util.Locale

class ScanFindTabFragment :
    CameraControlViewBindingFragment<FragmentScanFindTabBinding>(
        Layouts.fragmentScanFindTab,
        FragmentScanFindTabBinding::bind
    ) {

    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val scanController: CameraAnalyzer by inject()
    private val scanViewModel: ScanViewModel by viewModel()
    private val faceViewModel: DetectRecognizeFaceAnalyzerViewModel by viewModel()
    private val objectViewModel: ObjectDetectionViewModel by viewModel()

    /**
     * Hands the flash toggle to the base camera fragment as its camera button.
     */
    override val cameraButton: AppCompatImageButton
        get() = binding.btnToggleFlash

    /**
     * Limits Find People analytics to one event per started people search: the first face result
     * sets it, and each new search started from the dialog clears it.
     */
    private var personLogged = false
    /**
     * Set by the fragment result listener and cleared in onResume, so an object search starts at
     * most once per received result.
     */
    private var pendingObjectSearch = false
    private var selectedObjectName: String? = null

    // In the expanded layout, selecting a mode hides the buttons of the other modes.
    private var expandedLayout = false

    private lateinit var ttsHelper: TtsHelper
    private lateinit var connectivityMonitor: NetworkMonitor

    /**
     * The click handlers read these flags to choose between starting and stopping a mode.
     */
    private var peopleSearchActive = false
    private var objectSearchActive = false

    /**
     * Chair and Couch are sent to analytics as one combined value.
     */
    private val seatObjectNames = listOf("Chair", "Couch")
    private val doorObjectNames = listOf("Door", "Door handle")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result bundle carries the chosen object under "object_name". Only the flag is set
        // here; the detector work is deferred to onResume.
        setFragmentResultListener("selected_object") { _, bundle ->
            selectedObjectName = bundle.getString("object_name")
            AppLog.d("ScanFindTabFragment.SelectedObjectName: $selectedObjectName")
            pendingObjectSearch = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingObjectSearch) {
            // The flag is cleared first so that a later resume does not start the same search
            // again.
            pendingObjectSearch = false
            // Init detector
            if (!objectViewModel.initDetector(requireContext(), viewLifecycleOwner)) {
                Toast.makeText(context, Strings.objectDetectorUnavailable, Toast.LENGTH_SHORT).show()
                onFindObjectClicked()
            } else {
                activateObjectSearch()
                // Read on the assumption that the same result that set pendingObjectSearch also
                // stored a name here.
                val name = selectedObjectName!!
                val localizedName = localizeObjectName(name)
                val text = getString(Strings.searchingForObject, localizedName)
                showIndicatorText(text)
                // For example, "Couch" is tracked as "Chair or Couch", while "Door" is tracked as
                // "Door".
                if (seatObjectNames.contains(selectedObjectName)) {
                    mixpanelWrapper.trackWithProperty(
                        "Find Object",
                        "object",
                        "${seatObjectNames[0]} or ${seatObjectNames[1]}"
                    )
                } else {
                    mixpanelWrapper.trackWithProperty("Find Object", "object", selectedObjectName)
                }
            }
        }
    }

    override fun onStart() {
        // Choose between the expanded and the compact button layout.
        expandedLayout = (activity as DialogController).isShowing()
        if (expandedLayout) {
            binding.buttonsLayoutExpanded.visibility = View.VISIBLE
            binding.buttonsLayout.visibility = View.GONE
        } else {
            binding.buttonsLayoutExpanded.visibility = View.GONE
            binding.buttonsLayout.visibility = View.VISIBLE
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // TtsHelper comes from the activity's scope rather than the fragment's, so the fragment
        // uses the activity's instance.
        ttsHelper = requireActivity().activityScope().value.get<TtsHelper>()
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityMonitor = NetworkMonitor(connectivityManager)

        // Both button rows start inactive. Descriptions are set on the compact and expanded
        // buttons alike, whichever row is visible.
        binding.apply {
            btnFindPeople.isSelected = false
            btnFindPeople.contentDescription = "${getString(Strings.findPeople)}. ${getString(Strings.findPeopleInactive)}"
            btnFindPeopleExpanded.isSelected = false
            btnFindPeopleExpanded.contentDescription = "${getString(Strings.findPeople)}. ${getString(Strings.findPeopleInactive)}"
            btnFindObject.isSelected = false
            btnFindObject.contentDescription = "${getString(Strings.findObject)}. ${getString(Strings.findObjectInactive)}"
            btnFindObjectExpanded.isSelected = false
            btnFindObjectExpanded.contentDescription = "${getString(Strings.findObject)}. ${getString(Strings.findObjectInactive)}"
            btnFindPeople.setOnClickListener { onFindPeopleClicked() }
            btnFindPeopleExpanded.setOnClickListener { onFindPeopleClicked() }
            btnFindObject.setOnClickListener { onFindObjectClicked() }
            btnFindObjectExpanded.setOnClickListener { onFindObjectClicked() }
            btnTeachEnvision.setOnClickListener { onTeachClicked() }
            btnTeachEnvisionExpanded.setOnClickListener { onTeachClicked() }

            // Frames are resumed only from the feedback callbacks below, after the detection
            // notice or the speech has finished.
            faceViewModel.liveState.observe(viewLifecycleOwner) { observer ->
                when (observer) {
                    is Result.Success -> {
                        val result = observer.data
                        // A success with null data counts as a detected face with no name to
                        // speak, which analytics logs as "detect". A non-null result is spoken and
                        // logged as "recognise".
                        if (result == null) {
                            if (!personLogged) {
                                mixpanelWrapper.trackWithProperty(
                                    "Find People",
                                    "type",
                                    "detect"
                                )
                                personLogged = true
                            }
                            scanController.notifyDetection {
                                faceViewModel.resumeFrames()
                            }
                        } else {
                            if (!personLogged) {
                                mixpanelWrapper.trackWithProperty(
                                    "Find People",
                                    "type",
                                    "recognise"
                                )
                                personLogged = true
                            }
                            // The recognised result is spoken in the device's default language,
                            // for example "en".
                            val lang = Locale.getDefault().language
                            ttsHelper.speak(result, lang, onTextSpoken = {
                                scanController.notifyDetection {
                                    faceViewModel.resumeFrames()
                                }
                            }, onError = {
                                faceViewModel.resumeFrames()
                            })
                        }
                    }

                    is Result.Error -> {
                        // Errors are only logged; the UI is left unchanged.
                        AppLog.d(
                            observer.exception,
                            "ScanFindTabFragment.faceDetectionViewModelObserver: "
                        )
                    }

                    is Result.Loading -> {}
                    is Result.Idle -> {}
                }
            }
        }
    }

    private fun clearSelectionState() {}

    private fun hideIndicator() {
        binding.tvIndicator.visibility = View.GONE
    }

    /**
     * Starting is deferred to the dialog's dismiss listener. The object name then arrives through
     * the fragment result handled in onCreate and onResume.
     */
    private fun onFindObjectClicked() {
        stopPeopleSearch()
        if (!objectSearchActive) {
            (requireActivity() as DialogController).setOnDismissListener {
                selectObjectMode()
                clearSelectionState()
            }
        } else {
            stopObjectSearch()
        }
    }

    private fun onFindPeopleClicked() {
        stopObjectSearch()
        // The connection is checked when the dialog is dismissed, not when the button is clicked.
        // Without a connection, the mode stays deselected and an error dialog is shown.
        if (!peopleSearchActive) {
            (requireActivity() as DialogController).setOnDismissListener {
                if (connectivityMonitor.isConnected()) {
                    selectPeopleMode()
                    showIndicatorResource(Strings.searchingForPeople)
                    personLogged = false
                    startPeopleSearch()
                } else {
                    showConnectionErrorDialog()
                }
            }
        } else {
            // stopPeopleSearch also resets the indicator and the buttons; this branch resets
            // both as well.
            stopPeopleSearch()
            hideIndicator()
            deselectPeopleMode()
        }
    }

    /**
     * Both searches are stopped before navigating. Navigation to the teach screen waits until the
     * dialog is dismissed.
     */
    private fun onTeachClicked() {
        stopPeopleSearch()
        stopObjectSearch()
        (requireActivity() as DialogController).setOnDismissListener {
            findNavController().navigate(
                ScanFindProvider.teachEnvisionAction()
            )
        }
    }

    /**
     * Sets the flag, button state and analysis together, so onFindObjectClicked sees the mode as
     * running on the next click.
     */
    private fun activateObjectSearch() {
        objectSearchActive = true
        selectObjectMode()
        objectViewModel.startAnalysis()
    }

    /**
     * Passes the signed-in user's id to the face view model.
     */
    private fun startPeopleSearch() {
        peopleSearchActive = true
        faceViewModel.setUserId(FirebaseAuth.getInstance().uid!!)
    }

    /**
     * Each click handler calls this and stopPeopleSearch even when the mode is idle. Each call
     * resets the flag, the buttons and the indicator, and stops analysis.
     */
    private fun stopObjectSearch() {
        objectSearchActive = false
        deselectObjectMode()
        hideIndicator()
        objectViewModel.stopAnalysis()
    }

    private fun stopPeopleSearch() {
        peopleSearchActive = false
        deselectPeopleMode()
        hideIndicator()
        faceViewModel.stopAnalysis()
    }

    /**
     * The accessibility description changes on both rows. Activation and selection change only on
     * the visible row, and in the expanded row the other buttons are hidden.
     */
    private fun selectObjectMode() {
        binding.apply {
            btnFindObject.contentDescription = "${getString(Strings.findObject)}. ${getString(Strings.findObjectActive)}"
            btnFindObjectExpanded.contentDescription = "${getString(Strings.findObject)}. ${getString(Strings.findObjectActive)}"
            if (expandedLayout) {
                btnFindObjectExpanded.isActivated = true
                btnFindObjectExpanded.isSelected = true
                btnFindPeopleExpanded.visibility = View.GONE
                btnTeachEnvisionExpanded.visibility = View.GONE
            } else {
                btnFindObject.isActivated = true
                btnFindObject.isSelected = true
            }
        }
    }

    /**
     * Mirrors selectObjectMode. In the expanded row, the people and teach buttons are shown again.
     */
    private fun deselectObjectMode() {
        binding.apply {
            btnFindObject.contentDescription = "${getString(Strings.findObject)}. ${getString(Strings.findObjectInactive)}"
            btnFindObjectExpanded.contentDescription = "${getString(Strings.findObject)}. ${getString(Strings.findObjectInactive)}"
            if (expandedLayout) {
                btnFindObjectExpanded.isActivated = false
                btnFindObjectExpanded.isSelected = false
                btnFindPeopleExpanded.visibility = View.VISIBLE
                btnTeachEnvisionExpanded.visibility = View.VISIBLE
            } else {
                btnFindObject.isActivated = false
                btnFindObject.isSelected = false
            }
        }
    }

    /**
     * Works like selectObjectMode for the people buttons. In the expanded row, the object and
     * teach buttons are hidden.
     */
    private fun selectPeopleMode() {
        binding.apply {
            btnFindPeople.contentDescription = "${getString(Strings.findPeople)}. ${getString(Strings.findPeopleActive)}"
            btnFindPeopleExpanded.contentDescription = "${getString(Strings.findPeople)}. ${getString(Strings.findPeopleActive)}"
            if (expandedLayout) {
                btnFindPeopleExpanded.isActivated = true
                btnFindPeopleExpanded.isSelected = true
                btnFindObjectExpanded.visibility = View.GONE
                btnTeachEnvisionExpanded.visibility = View.GONE
            } else {
                btnFindPeople.isActivated = true
                btnFindPeople.isSelected = true
            }
        }
    }

    /**
     * Mirrors selectPeopleMode and restores the hidden expanded buttons.
     */
    private fun deselectPeopleMode() {
        binding.apply {
            btnFindPeople.contentDescription = "${getString(Strings.findPeople)}. ${getString(Strings.findPeopleInactive)}"
            btnFindPeopleExpanded.contentDescription = "${getString(Strings.findPeople)}. ${getString(Strings.findPeopleInactive)}"
            if (expandedLayout) {
                btnFindPeopleExpanded.isActivated = false
                btnFindPeopleExpanded.isSelected = false
                btnFindObjectExpanded.visibility = View.VISIBLE
                btnTeachEnvisionExpanded.visibility = View.VISIBLE
            } else {
                btnFindPeople.isActivated = false
                btnFindPeople.isSelected = false
            }
        }
    }

    /**
     * The OK button only dismisses the dialog. No search is started or retried.
     */
    private fun showConnectionErrorDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(getString(Strings.noInternetMessage))
            .setPositiveButton(getString(Strings.ok)) { dialog, _ -> dialog?.dismiss() }
            .create()
        dialog.show()
    }

    /**
     * Takes a string resource id and shows its text in the indicator.
     */
    private fun showIndicatorResource(indicatorText: Int) {
        showIndicatorText(getString(indicatorText))
    }

    private fun showIndicatorText(indicatorText: String) {
        binding.tvIndicator.text = indicatorText
        binding.tvIndicator.visibility = View.VISIBLE
    }

    /**
     * Looks up a string resource named after the object in the app's package. For example, "Door
     * handle" looks up "object_door_handle" and returns its localised text, or returns "Door
     * handle" unchanged if there is none.
     */
    private fun localizeObjectName(defaultValue: String): String {
        val resId = resources.getIdentifier(
            defaultValue.toObjectResourceKey(),
            "string",
            requireContext().packageName
        )
        // getIdentifier returns 0 when no resource has that name, so the raw name is used.
        if (resId != 0) {
            return requireContext().getString(resId)
        }
        return defaultValue
    }

    /**
     * Spaces become underscores and the name is lowercased with the root locale. For example,
     * "Door handle" becomes "object_door_handle".
     */
    private fun String.toObjectResourceKey(): String {
        val result = lowercase(Locale.ROOT).replace(" ", "_")
        return "object_$result"
    }

    companion object

}
