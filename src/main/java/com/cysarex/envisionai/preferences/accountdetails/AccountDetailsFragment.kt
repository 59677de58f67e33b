/*
 * Shows the signed-in user's account details and hosts the account actions: sign-out, verification
 * email, password reset and code redemption. Two observed LiveData streams feed the screen. The
 * user model fills the email, name and trial-start rows, while the redeem result drives the
 * progress bar and picks a dialog by its response code. Redemption runs as a loop: the code dialog
 * calls the view model, its result opens a dialog, and the invalid and already-used dialogs reopen
 * the code dialog. dialogProvider is created in onCreate, so it exists before any handler set in
 * onViewCreated can run.
 */
package com.cysarex.envisionai.preferences.accountdetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.media.formatDate
import app.resource.Result2
import app.resources2.DialogHelper
import app.resources2.LayoutIds2
import app.resources2.StringIds
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.common.firebase.user.models.UserModel
import com.cysarex.common.network.Status
import com.cysarex.envisionai.LoginActivity
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.databinding.FragmentAccountDetailsBinding
import com.cysarex.envisionai.login.user.UserDataViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLog
import org.koin.android.ext.android.inject

class AccountDetailsFragment : ViewBindingFragment<FragmentAccountDetailsBinding>(
    LayoutIds2.fragmentAccountDetails,
    FragmentAccountDetailsBinding::bind
) {
    private lateinit var dialogProvider: DialogHelper
    /**
     * Set only by a SUCCESS result from the user data observer; it stays null until the first one
     * arrives.
     */
    private var userModel: UserModel? = null

    private val userDataViewModel: UserDataViewModel by inject()
    private val accountDetailsViewModel: AccountDetailsViewModel by inject()
    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()

    /**
     * Runs on every resume. It reveals rowTwo only when the host MainActivity reports both a
     * loaded user model and a glass user; otherwise the progress bar stays visible.
     */
    private fun checkAccountStatus() {
        val activity = activity as MainActivity
        binding.progressBar.visibility = View.VISIBLE
        if (activity.isUserModelLoaded && activity.isGlassUser) {
            binding.progressBar.visibility = View.GONE
            binding.rowTwo.visibility = View.VISIBLE
        } else {
            // Gives the activity time to load the user, then checks once more.
            viewLifecycleOwner.lifecycleScope.launch {
                // The wait is 5000 ms and the check repeats only once. A user that is loaded but
                // is not a glass user also ends in the error toast.
                delay(5000)
                if (activity.isUserModelLoaded && activity.isGlassUser) {
                    binding.progressBar.visibility = View.GONE
                    binding.rowTwo.visibility = View.VISIBLE
                } else {
                    Toast.makeText(
                        context,
                        StringIds.errorMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Builds a new client with default sign-in plus email on every read, so signOutUser acts on a
     * fresh client bound to the current activity.
     */
    private val googleSignInClient: GoogleSignInClient
        get() {
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()
            return GoogleSignIn.getClient(requireActivity(), gso)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogProvider = DialogHelper(requireContext())
    }

    override fun onResume() {
        super.onResume()
        checkAccountStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rowOne starts hidden and is never shown again in this class.
        binding.rowOne.visibility = View.GONE

        userDataViewModel.getUserModelResult().observe(viewLifecycleOwner) { result ->
            when (result?.status) {
                Status.SUCCESS -> {
                    userModel = result.data
                    binding.valueTwo.text = userModel?.email
                    binding.valueFive.text = userModel?.name
                    binding.valueThree.text =
                        resources.getString(StringIds.trialStartLabel) + " ${userModel?.trial?.startTimestamp?.toDate()?.formatDate()}"
                }

                Status.ERROR -> {
                    AppLog.logException(IllegalStateException("AccountDetailsUserDataViewModel: error fetching records "))
                }

                else -> Unit
            }
        }
        // Idle shows the progress bar while a redemption runs, and Success or Error hides it. A
        // Success whose code matches none of the four cases, or whose data is null, hides the bar
        // and shows no dialog.
        accountDetailsViewModel.result.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Success -> {
                    binding.progressBar.visibility = View.GONE
                    val response = result.data as RedeemCodePojo?
                    when (response?.code) {
                        "coupon_notFound" -> {
                            showInvalidCodeDialog()
                        }

                        "coupon_success" -> {
                            showSuccessDialog()
                        }

                        "coupon_alreadyRedeemed" -> {
                            showCodeAlreadyUsedDialog()
                        }

                        "coupon_fail" -> {
                            showErrorDialog()
                        }
                    }
                }

                is Result2.Error -> {
                    binding.progressBar.visibility = View.GONE
                    showErrorDialog()
                }

                Result2.Idle -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                else -> {}
            }
        }

        binding.valueFour.setOnClickListener {
            signOutUser()
        }

        binding.valueEight.setOnClickListener {
            sendVerificationEmail()
        }

        binding.valueNine.setOnClickListener {
            sendPasswordReset()
        }

        binding.valueSeven.setOnClickListener {
            showRedeemCodeDialog()
        }

        binding.actionButton.setOnClickListener {
            findNavController().navigate(AccountDetailsDirections.actionAccountDetails())
        }

        // Reads the id of each sign-in provider; the value is not used.
        FirebaseAuth.getInstance().currentUser?.providerData?.forEach {
            val providerId: String = it.providerId
        }

    }

    /**
     * Ends both the Google and the Firebase sessions, logs the logout event to analytics and then
     * resets analytics, and clears saved preferences. It then opens LoginActivity and finishes the
     * host activity, so the back button does not return to this screen.
     */
    private fun signOutUser() {
        googleSignInClient.signOut()
        UserFirestoreRepo.auth.signOut()
        mixpanelWrapper.trackWithProperty("User Logout", "status", "success")
        mixpanelWrapper.reset()
        sharedPreferencesHelper.clear()
        with(context) {
            context?.startActivity(Intent(context, LoginActivity::class.java))
        }
        requireActivity().finish()
    }

    /**
     * Does nothing when no user is signed in. A failed send shows no dialog; only a successful one
     * reaches the confirmation.
     */
    private fun sendVerificationEmail() {
        val user = UserFirestoreRepo.auth.currentUser
        user?.sendEmailVerification()
            ?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    AppLog.log("Verification email successfully sent.")
                    dialogProvider.showVerificationEmailSentDialog()
                }
            }
    }

    /**
     * Sends the reset link to the current user's own email address. As with verification, only
     * success produces a dialog.
     */
    private fun sendPasswordReset() {
        val auth = UserFirestoreRepo.auth
        val emailAddress = UserFirestoreRepo.auth.currentUser?.email!!
        auth.sendPasswordResetEmail(emailAddress)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    AppLog.log("Password reset email successfully sent.")
                    dialogProvider.showPasswordResetSentDialog()
                }
            }
    }

    /**
     * The confirm callback reopens the code entry dialog, so the user can try another code at
     * once.
     */
    private fun showCodeAlreadyUsedDialog() {
        dialogProvider.showConfirmDialogByIds(
            StringIds.codeAlreadyUsedTitle,
            StringIds.codeAlreadyUsedMessage,
            StringIds.dialogNegativeButton,
            StringIds.dialogPositiveButton
        ) {
            showRedeemCodeDialog()
        }
    }

    /**
     * Shared by the Error result, the coupon_fail code and blank input.
     */
    private fun showErrorDialog() {
        dialogProvider.showMessage(getString(StringIds.errorMessage))
    }

    /**
     * Like the already-used case, the confirm callback returns to the code entry dialog.
     */
    private fun showInvalidCodeDialog() {
        dialogProvider.showConfirmDialogByIds(
            StringIds.invalidCodeTitle,
            StringIds.invalidCodeMessage,
            StringIds.dialogNegativeButton,
            StringIds.dialogPositiveButton
        ) {
            showRedeemCodeDialog()
        }
    }

    /**
     * Blank or whitespace-only input never reaches the view model. For example, "   " shows the
     * error dialog, while "ABC" is sent along with the current user's uid.
     */
    private fun showRedeemCodeDialog() {
        dialogProvider.showRedeemCodeDialog { code ->
            if (code.isNotBlank()) {
                accountDetailsViewModel.redeemCode(code, UserFirestoreRepo.auth.currentUser!!.uid)
            } else {
                showErrorDialog()
            }
        }
    }

    /**
     * The callback is empty, so closing this dialog ends the redeem loop.
     */
    private fun showSuccessDialog() {
        dialogProvider.showConfirmDialog(
            StringIds.redeemSuccessTitle,
            StringIds.redeemSuccessMessage,
            StringIds.successDialogButton
        ) { }
    }
}
