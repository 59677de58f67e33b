/*
 * Drives a two-step sign-in form from one field, using the nullable email field as the step
 * marker. showStep redraws the field for the current step. onSubmit either stores the address or
 * hands both values to attemptSignIn. Two LiveData observers then react to the view model.
 * Messages are toasted, and the account-created one first triggers saveNewUser. Navigation events
 * call onSignedIn.
 */
package com.cysarex.envisionai.login

import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.ui.binding.LoginFormBinding
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.firebase.user.models.Trial
import com.cysarex.common.firebase.user.models.UserModel
import com.cysarex.envisionai.LoginActivity
import com.cysarex.envisionai.R
import com.cysarex.envisionai.login.user.UserDataViewModel
import com.google.firebase.auth.FirebaseAuth
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign in with email and password, one field at a time: first the address, then the password. An
 * address without an account gets one (LoginWithEmailViewModel) and its user document, whose trial
 * starts on this device; then the phone is verified.
 */
class LoginFragment :
    ViewBindingFragment<LoginFormBinding>(R.layout.fragment_login, LoginFormBinding::bind) {

    /**
     * Resolved by Koin for this fragment; attemptSignIn is called on it and both of its streams
     * are observed in onViewCreated.
     */
    private val viewModel: LoginWithEmailViewModel by viewModel()
    private val userDataViewModel: UserDataViewModel by viewModel()
    /**
     * The same FirebaseAuth instance is handed to attemptSignIn and read back for the current user
     * after sign-in or account creation.
     */
    private val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Null means the address step; non-null means the password step for that address. It lives as
     * long as the fragment instance, so a view rebuilt from the back stack reopens on the password
     * step.
     */
    private var email: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any input so the hint and keyboard type match the step held in email.
        showStep()
        binding.submitButton.setOnClickListener { onSubmit() }
        // Only events whose content comes back non-null are handled, so a message is shown at most
        // once per event.
        viewModel.signInMessages.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // The view model tells a new account from a sign-in only by this message.
                if (it == getString(R.string.success_creating_user)) saveNewUser()
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { onSignedIn() }
        }
    }

    private fun showStep() {
        val askPassword = email != null
        binding.inputLayout.hint = getString(if (askPassword) R.string.password_hint else R.string.email_hint)
        binding.inputField.inputType = if (askPassword) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        // Clearing the field keeps the typed address from being resubmitted as the password.
        binding.inputField.text = null
        binding.helperText.text = email.orEmpty()
        binding.errorText.text = null
    }

    private fun onSubmit() {
        // Both steps trim, so leading and trailing spaces are dropped from the password as well as
        // the address.
        val input = binding.inputField.text?.toString()?.trim().orEmpty()
        when {
            input.isEmpty() ->
                binding.errorText.setText(if (email == null) R.string.must_enter_email else R.string.password_required)
            // The first non-blank submit only records the address and switches the step; no
            // request is made until the password is entered.
            email == null -> {
                email = input
                showStep()
            }
            else -> viewModel.attemptSignIn(firebaseAuth, requireContext(), email!!, input)
        }
    }

    /**
     * Does nothing if no user is signed in. The device's ANDROID_ID goes into the Trial so the
     * trial is tied to this device.
     */
    private fun saveNewUser() {
        val user = firebaseAuth.currentUser ?: return
        val deviceId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
        userDataViewModel.saveUserModel(UserModel(name = user.displayName, email = user.email, trial = Trial(deviceId)))
    }

    private fun onSignedIn() {
        // currentUser may be null here, so trackLogin can receive null id, email and name.
        val user = firebaseAuth.currentUser
        (requireActivity() as LoginActivity).trackLogin(user?.uid, user?.email, user?.displayName)
        findNavController().navigate(R.id.enterPhoneNumberFragment)
    }
}
