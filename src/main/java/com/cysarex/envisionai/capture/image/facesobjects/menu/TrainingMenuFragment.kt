/*
 * Runs the face-teaching menu screen. It builds an AWSFacesManager from a Rekognition client and
 * the signed-in Firebase user's uid, and hands it with the activity's navigator to a
 * DefaultTrainingMenuPresenter. The library and train-faces buttons forward their clicks to that
 * presenter. The host activity is cast to AppCompatActivity, FlashProvider, NavigatorProvider and
 * CameraProvider, so it must implement all of them or the casts throw. onCreate builds and starts
 * the presenter before any view exists, onViewCreated wires the buttons and may reveal the
 * toolbar, and onActivityCreated installs that toolbar as the action bar.
 */
package com.cysarex.envisionai.capture.image.facesobjects.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.AwsClientProvider
import com.cysarex.common.analytics.SegmentWrapper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.ViewIds
import com.cysarex.envisionai.camera.CameraProvider
import com.cysarex.envisionai.camera.flash.FlashController
import com.cysarex.envisionai.camera.flash.FlashProvider
import com.cysarex.envisionai.capture.image.facesobjects.AWSFacesManager
import com.cysarex.envisionai.navigationutils.NavigatorProvider
import org.koin.android.ext.android.inject

class TrainingMenuFragment : Fragment() {

    private val awsClientProvider: AwsClientProvider by inject()
    private val segmentWrapper: SegmentWrapper by inject()
    private lateinit var navigatorProvider: NavigatorProvider
    private lateinit var facesManager: AWSFacesManager
    /**
     * Stays null when no user id is found, so the button handlers' safe calls then do nothing.
     */
    private var presenter: TrainingMenuPresenter? = null

    private fun getFlashController(): FlashController? = getFlashProvider().getFlashController()
    private fun getFlashProvider(): FlashProvider = activity as FlashProvider
    private fun getNavigatorProvider() = activity as NavigatorProvider

    /**
     * Yields the current user's uid, or shows a toast and returns an empty string when nobody is
     * signed in; onCreate stops setup on that empty result.
     */
    private val currentUserId: String
        get() {
            return if (FirebaseAuth.getInstance().currentUser != null) {
                FirebaseAuth.getInstance().currentUser!!.uid
            } else {
                Toast.makeText(requireActivity(), "Error getting current users details", Toast.LENGTH_SHORT).show()
                ""
            }
        }

    private fun setupToolbar() {
        (activity as AppCompatActivity).setSupportActionBar(view?.findViewById<Toolbar>(ViewIds.toolbar_training_menu))
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.title = getString(R.string.eg_teach_face)
    }

    private fun setupLibraryButton() {
        // The safe calls skip wiring silently if the view or the button is absent.
        view?.findViewById<TextView>(ViewIds.btn_library)?.setOnClickListener {
            presenter?.onLibraryClicked()
        }
    }

    private fun setupTrainFacesButton() {
        view?.findViewById<TextView>(ViewIds.text_train_faces)?.setOnClickListener {
            presenter?.onTrainFacesClicked()
        }
    }

    override fun onResume() {
        super.onResume()
        segmentWrapper.trackScreen("Teach Envision")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setupTrainFacesButton()
        setupLibraryButton()


        // The toolbar is shown only when "showToolbar" is present and true; otherwise it keeps the
        // visibility set in the layout.
        arguments?.let { extras ->
            // showToolbar
            if (extras.containsKey("showToolbar")) {
                val showToolbar = extras.getBoolean("showToolbar")
                if (showToolbar) {
                    val toolbarTrainingMenu = requireView().findViewById<Toolbar>(ViewIds.toolbar_training_menu)
                    toolbarTrainingMenu.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Runs after onViewCreated, so setupToolbar can find the toolbar in the inflated view. The
     * flash and camera calls repeat those in onCreate, and they run even when onCreate returned
     * early.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setupToolbar()
        getFlashProvider().prepareFlash()
        (requireActivity() as CameraProvider).stopCamera()
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigatorProvider = getNavigatorProvider()

        val rekognition = awsClientProvider.getRekognitionClient()
        val userId = currentUserId
        // Returning here leaves facesManager uninitialized and presenter null, so the menu stays
        // inert.
        if (userId.isEmpty()) return
        context

        facesManager = AWSFacesManager(rekognition, userId)
        getFlashProvider().prepareFlash()
        (requireActivity() as CameraProvider).stopCamera()
        // Turns the flash off only when the controller exists and reports the flash as on.
        getFlashController()?.let { if (it.isFlashOn()) getFlashController()?.turnFlashOff() }

        presenter = DefaultTrainingMenuPresenter(navigatorProvider, facesManager)

        // Starts the presenter during onCreate, before the view is created.
        presenter?.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_training_menu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
