/*
 * Shows the year-in-review request screen and asks YirRequestAudioViewModel to compile the user's
 * audio, using pioneer status and the FCM token from shared preferences. A loading dialog stays
 * open until the view model's result arrives. A success opens a dialog that leads to the video
 * screen, and a failure shows a toast.
 */
package com.cysarex.envisionai.preferences.year_in_review

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.cysarex.envisionai.DialogProvider
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentYirRequestAudioBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class YirRequestAudioFragment : ViewBindingFragment<FragmentYirRequestAudioBinding>(
    R.layout.fragment_yir_request_audio,
    FragmentYirRequestAudioBinding::bind
) {
    private val firebaseAuth = FirebaseAuth.getInstance()
    private val viewModel by viewModel<YirRequestAudioViewModel>()
    private val sharedPreferencesHelper by inject<SharedPreferencesHelper>()
    private val mixpanelWrapper by inject<MixpanelWrapper>()
    private var loadingDialog: AlertDialog? = null
    /**
     * Set in onViewCreated, before the request button can call onRequestClicked.
     */
    private lateinit var dialogProvider: DialogProvider

    private fun onRequestClicked() {
        // Counts as pioneer only when the stored status equals the PIONEER key; a missing value
        // defaults to "" and gives false.
        val isPioneer = sharedPreferencesHelper
            .getString(SharedPreferencesHelper.KEY.PIONEER_STATUS, "") == SharedPreferencesHelper.VALUE.PIONEER.key
        // Requires a signed-in user, otherwise the !! throws.
        val userId = firebaseAuth.currentUser!!.uid
        viewModel.compileYearInReview(
            userId,
            isPioneer,
            sharedPreferencesHelper.getString(SharedPreferencesHelper.KEY.FCM_TOKEN, "")
        )
        // This dialog is closed by the result observer in onViewCreated.
        loadingDialog = dialogProvider.showLoading()
    }

    private fun showCreateVideoDialog() {
        val title = getString(R.string.create_video_title)
        val body = getString(R.string.create_video_body)
        val btnText = getString(R.string.okay)
        dialogProvider.showDialog(title, body, btnText) {
            findNavController().navigate(NavigationDirections.actionToYearInReviewVideoFragment())
        }
    }

    override fun onResume() {
        super.onResume()
        // The event is sent on every resume, not just on the first open.
        mixpanelWrapper.track("Year in Review 2022 open")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogProvider = DialogProvider(requireContext())
        val userName = firebaseAuth.currentUser!!.displayName ?: ""
        binding.bodyText.text = getString(R.string.year_in_review_body, userName)

        viewModel.result.observe(viewLifecycleOwner) { resource ->
            if (resource.hasBeenHandled) return@observe
            resource.markHandled()

            // The safe call covers results that arrive before any request has opened a dialog.
            loadingDialog?.dismiss()
            when (resource) {
                is YirSuccess -> showCreateVideoDialog()
                is YirFailure -> Toast.makeText(
                    requireContext(),
                    R.string.voiceOver_somethingWentWrong,
                    Toast.LENGTH_SHORT
                ).show()
                else -> {}
            }
        }

        binding.requestButton.setOnClickListener {
            onRequestClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
