/*
 * Presents a menu whose two buttons each navigate to a different destination through the
 * navigation controller. On creation it takes the signed-in user's id from FirebaseAuth, builds an
 * AWSFacesManager from the injected provider's rekognition client and that id, and has the view
 * model create a collection in the background. With no signed-in user, a toast is shown and setup
 * stops early.
 */
package com.cysarex.envisionai.teach_faces.menu

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.navigation.Navigation
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.teach_faces.R
import com.cysarex.envisionai.teach_faces.AWSFacesManager
import aws.AwsClientProvider
import com.cysarex.envisionai.teach_faces.databinding.FragmentTrainingMenuBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrainingMenuFragment : ViewBindingFragment<FragmentTrainingMenuBinding>(
    R.layout.fragment_training_menu,
    FragmentTrainingMenuBinding::bind
) {

    private val viewModel by viewModel<TrainingMenuViewModel>()
    private val rekognitionHolder by inject<AwsClientProvider>()
    /**
     * Set only in onCreate once a non-empty user id exists; as a lateinit, reading it earlier or
     * after the early return throws.
     */
    private lateinit var facesManager: AWSFacesManager

    /**
     * Yields an empty string after the toast when no user is signed in; onCreate treats that empty
     * value as its signal to stop.
     */
    private fun getCurrentUserId(): String {
        return if (FirebaseAuth.getInstance().currentUser != null) {
            FirebaseAuth.getInstance().currentUser!!.uid
        } else {
            Toast.makeText(requireContext(), "Error getting current users details", Toast.LENGTH_SHORT).show()
            ""
        }
    }

    private fun setupTrainClick() {
        binding.btnTrain.setOnClickListener {
            onTrainClicked(it)
        }
    }

    private fun onTrainClicked(it: View) {
        Navigation.findNavController(it).navigate(TrainingMenuFragmentDirections.actionToTrain())
    }

    private fun setupAlternateClick() {
        binding.btnAlternate.setOnClickListener {
            onAlternateClicked(it)
        }
    }

    private fun onAlternateClicked(it: View) {
        Navigation.findNavController(it).navigate(TrainingMenuFragmentDirections.actionToAlternate())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rekognitionClient = rekognitionHolder.rekognitionClient
        val currentUserId = getCurrentUserId()
        if (currentUserId.isEmpty())
            return
        facesManager = AWSFacesManager(
            rekognitionClient,
            currentUserId
        )
        viewModel.tryCreateCollection(facesManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupAlternateClick()
        setupTrainClick()
    }
}
