/*
 * Lists the signed-in user's taught face labels and lets the user delete one. onCreate builds the
 * AWSFacesManager from the injected client and the user id, and onViewCreated then uses it to
 * start a load through the ViewModel. The observed result either shows an error toast or rebuilds
 * the list through updateAdapter. Its delete callback goes back to the ViewModel, which deletes,
 * reloads and posts the list again.
 */
package com.cysarex.envisionai.teach_faces.library

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import aws.AwsClientProvider
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.teach_faces.AWSFacesManager
import com.cysarex.envisionai.teach_faces.databinding.FragmentTrainingLibraryBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrainingLibraryFragment :
    ViewBindingFragment<FragmentTrainingLibraryBinding>(
        R.layout.fragment_training_library,
        FragmentTrainingLibraryBinding::bind
    ) {

    private val rekognitionHolder: AwsClientProvider by inject()
    private lateinit var awsFacesManager: AWSFacesManager

    private val viewModel: TrainingLibraryViewModel by viewModel()

    private lateinit var userId: String

    private fun getCurrentUserId(): String {
        val auth = FirebaseAuth.getInstance()
        // Requires a signed-in user; with none, the !! throws and the fragment cannot be created.
        val currentUser = auth.currentUser!!
        return currentUser.uid
    }

    private fun updateAdapter(faceLabelList: ArrayList<String>) {
        // An empty list shows the empty view in place of the list.
        if (faceLabelList.size == 0) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.INVISIBLE
        } else {

            // Turns any spaces into underscores so the label matches the external image ids stored
            // for the faces.
            val onDeleteClicked = { faceLabel: String ->
                val underlineFaceLabel = faceLabel.replace(" ", "_")
                viewModel.deleteFaces(underlineFaceLabel, awsFacesManager, userId)
            }

            // A new adapter is built for every posted list, so each reload after a delete redraws
            // all rows.
            val adapter = LibraryItemAdapter(
                faceLabelList,
                onDeleteClicked
            )
            val layoutManager = LinearLayoutManager(requireContext())

            binding.recyclerView.visibility = View.VISIBLE
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val client = rekognitionHolder.rekognitionClient
        userId = getCurrentUserId()
        awsFacesManager = AWSFacesManager(client, userId)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.labels.observe(viewLifecycleOwner) {
            // Events already consumed are skipped. A null content, which the ViewModel posts when
            // loading fails, brings up the error toast.
            if (it == null || it.isConsumed) return@observe
            val labels = it.getContentIfNotHandled()
            if (labels == null) Toast.makeText(context, R.string.error_general, Toast.LENGTH_SHORT).show() else updateAdapter(labels)
        }

        viewModel.getFaceLabelList(awsFacesManager)
    }
}
