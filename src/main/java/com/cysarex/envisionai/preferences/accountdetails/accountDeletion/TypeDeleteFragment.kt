/*
 * Lets the user confirm account deletion by typing a confirmation word, then asks the view model
 * to delete the account and reacts to its result. The submit button runs the word check. Only a
 * match subscribes to the result and starts deletion with the signed-in user's id, the platform
 * tag and the reason from the navigation arguments. Success navigates on, signs out of Google and
 * Firebase, and clears stored preferences and local data. An error shows a toast.
 */
package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.resource.Result2
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentTypeDeleteBinding
import navargs.TypeDeleteFragmentArgs
import org.koin.android.ext.android.inject

class TypeDeleteFragment: ViewBindingFragment<FragmentTypeDeleteBinding>(R.layout.fragment_type_delete, FragmentTypeDeleteBinding::bind) {

    private val navArgs: TypeDeleteFragmentArgs by navArgs()

    private val viewModel: AccountDeletionViewModel by inject()
    private val preferencesHelper: SharedPreferencesHelper by inject()

    private fun confirmDeletion() {
        // The typed text has to match the confirmation word exactly
        if (!TextUtils.isEmpty(binding.phoneInput.text.toString()) && binding.phoneInput.text.toString() == getString(R.string.delete_confirmation_word)) {
            observeState()
            viewModel.deleteAccount(
                UserFirestoreRepo.auth.currentUser!!.uid,
                "android",
                navArgs.reason
            )
        } else {
            binding.phoneLayout.error = getString(R.string.delete_confirmation_mismatch)
        }
    }

    private fun observeState() {
        // Removing earlier observers first keeps repeated taps from stacking observers that would
        // handle each state several times.
        viewModel.result.removeObservers(viewLifecycleOwner)
        viewModel.result.observe(viewLifecycleOwner) { handleState(it) }
    }

    private fun handleState(state: Result2) {
        when (state) {
            is Result2.Success -> {
                binding.progressBar.visibility = View.GONE
                findNavController().navigate(FormSurveyDirections.actionToSurvey())
                getGoogleSignInClient().signOut()
                UserFirestoreRepo.auth.signOut()
                preferencesHelper.clear()
                viewModel.clearLocalData()
            }
            is Result2.Error -> {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(context, getString(R.string.account_deletion_failed), Toast.LENGTH_SHORT).show()
            }
            // Idle shows the spinner; any other state leaves the UI unchanged.
            Result2.Idle -> {
                binding.progressBar.visibility = View.VISIBLE
            }
            else -> {}
        }
    }


    /**
     * Creates a new client on each call from default sign-in options with email requested; used
     * only to sign out after deletion.
     */
    private fun getGoogleSignInClient(): GoogleSignInClient {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        return GoogleSignIn.getClient(requireActivity(), gso)
    }

    private fun onConfirmClicked(view: View) {
        confirmDeletion()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inserts the confirmation word into the instruction text, so it names the same word the
        // check compares against.
        binding.statusText.text = getString(R.string.type_delete_instruction, getString(R.string.delete_confirmation_word))

        binding.submitButton.setOnClickListener { onConfirmClicked(it) }
    }
}
