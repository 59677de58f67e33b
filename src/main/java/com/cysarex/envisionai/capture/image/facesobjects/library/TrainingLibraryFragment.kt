/*
 * Shows the signed-in user's library of trained faces, or an empty-state text when there are none.
 * onCreate builds a TrainingLibraryPresenter over an AWSFacesManager keyed by the user's uid and
 * starts loading labels, and the presenter answers through showFaceLabels. That presenter is also
 * handed to each LibraryItemAdapter, so a delete tap goes back to it; it then reloads and calls
 * showFaceLabels again, which replaces the adapter. The host activity must be both an
 * AppCompatActivity and a FlashProvider.
 */
package com.cysarex.envisionai.capture.image.facesobjects.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.AwsClientProvider
import com.cysarex.common.analytics.SegmentWrapper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.ViewIds
import com.cysarex.envisionai.camera.flash.FlashController
import com.cysarex.envisionai.camera.flash.FlashProvider
import com.cysarex.envisionai.capture.image.facesobjects.AWSFacesManager
import org.koin.android.ext.android.inject

/**
 * The Fragment which displays the library of trained faces.
 *
 */
class TrainingLibraryFragment : Fragment(), FaceLibraryView {

    /**
     * Set in onCreate and read by showFaceLabels when it builds an adapter, so showFaceLabels must
     * not run before onCreate.
     */
    private lateinit var presenter: TrainingLibraryPresenter

    private val awsClientProvider: AwsClientProvider by inject()
    private val analytics: SegmentWrapper by inject()

    private val flashProvider: FlashProvider
        get() {
            val provider = activity
            return provider as FlashProvider
        }

    private val flashController: FlashController?
        get() = flashProvider.flashController

    private val userId: String
        get() {
            // Throws if no user is signed in, so the fragment can only be created after sign-in.
            return FirebaseAuth.getInstance().currentUser!!.uid
        }

    private fun setupToolbar() {
        val toolbar = view?.findViewById<Toolbar>(ViewIds.toolbar_training_library)
        val appCompatActivity = (activity as AppCompatActivity)
        appCompatActivity.setSupportActionBar(toolbar)

        appCompatActivity.supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.voiceOver_libraryTitle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rekognitionClient = awsClientProvider.rekognitionClient
        val uid = userId
        presenter = TrainingLibraryPresenter(
            AWSFacesManager(
                rekognitionClient,
                uid
            ), uid, this
        )
        presenter.loadFaceLabels()
        flashProvider
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_training_library, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Switches the flash off each time the screen resumes with it on; a null controller is
        // skipped.
        if (flashController != null && flashController!!.isFlashOn()) flashController?.turnOffFlash()
        flashProvider
        analytics.screen("Faces Library")
    }

    override fun showFaceLabels(faceLabelList: ArrayList<String>) {
        // If the view is not created yet, or is already gone, when the labels arrive, the result
        // is dropped and nothing is shown.
        val listView = view?.findViewById<RecyclerView>(ViewIds.rv_training_library)
        listView?.let { list ->
            if (faceLabelList.size == 0) {
                view?.findViewById<AppCompatTextView>(ViewIds.text_training_library)?.let { textView ->
                    textView.visibility = View.VISIBLE
                }
                list.visibility = View.INVISIBLE
            } else {
                // A new adapter is made on each call, so the reload that follows a delete lands
                // here and replaces the old adapter.
                val libraryItemAdapter = LibraryItemAdapter(faceLabelList, presenter)
                val linearLayoutManager = LinearLayoutManager(context!!)
                list.visibility = View.VISIBLE
                list.layoutManager = linearLayoutManager
                list.adapter = libraryItemAdapter
            }
        }
    }
}
