/*
 * Runs the screen where the user types a one-time code sent to a phone number. On entry it either
 * asks the view model to send a new code or, if one went out within the last 120 seconds, only
 * enables the buttons. Two LiveData observers route the send and verify results to the success and
 * failure handlers. Shared state lives in two preference stores: OTP_TIMESTAMP sets the resend
 * cooldown, while DAILY_OTP_TIMESTAMP and SUBMIT_PHONE_NUMBER_COUNTER cap sends at five per
 * 12-hour window. The isVerifying flag decides whether back or up asks for confirmation, and the
 * hosting activity must implement PhoneVerificationResultInterface.
 */
package com.cysarex.envisionai.login.phone

import android.app.AlertDialog
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.AppSharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.DialogProvider
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentVerifyOtpBinding
import androidx.navigation.fragment.NavHostFragment
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resource.Result2 as ApiResult
import timber.log.Timber
import verification.PhoneVerificationResultInterface
import verification.VerifyOtpFragmentArgs
import verification.VerifyOtpFragmentDirections

class VerifyOtpFragment :
    ViewBindingFragment<FragmentVerifyOtpBinding>(R.layout.fragment_verify_otp, FragmentVerifyOtpBinding::bind) {
    private val navArgs: VerifyOtpFragmentArgs by navArgs()
    private val viewModel: VerifyOtpViewModel by viewModel()

    private val sharedPreferences: SharedPreferencesHelper by inject()
    private val appSharedPreferences: AppSharedPreferencesHelper by inject()
    private val mixpanel: MixpanelWrapper by inject()

    /**
     * Set from the navigation arguments in onViewCreated, so it must not be read before the view
     * exists; both the send and verify calls use it.
     */
    private lateinit var phoneNumber: String
    /**
     * Holds the hosting activity; the cast in onViewCreated throws ClassCastException if the
     * activity does not implement the interface.
     */
    private lateinit var phoneVerificationResultInterface: PhoneVerificationResultInterface

    /**
     * Goes up on every verify failure, not just wrong codes, but only the "pending" branch checks
     * it against 3. It is a plain field, so it starts again at 0 when the fragment is recreated.
     */
    private var incorrectAttempts = 0
    /**
     * True from the verify click until a result arrives; while true, back and up show a
     * confirmation dialog instead of leaving.
     */
    private var isVerifying = false
    /**
     * Kept so a verify result that arrives while the confirmation dialog is open can dismiss it.
     */
    private var cancelDialog: AlertDialog? = null
    private lateinit var dialogProvider: DialogProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the help menu to be inflated and for the home (up) item to reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through the same cancel logic as the system back button.
            android.R.id.home -> {
                showCancelDialog()
                true
            }
            R.id.action_help -> {
                // The help sheet gets a callback that navigates with this fragment's controller,
                // so its choices move the main navigation graph.
                HelpBottomSheetFragment { destinationId ->
                    NavHostFragment.findNavController(this).navigate(destinationId)
                }.show(childFragmentManager, "help")
                true
            }
            else -> false
        }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.d("VerifyOtpFragment.handleOnBackPressed: ")
            showCancelDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen, so the callback is removed first to keep it
        // registered only once, bound to the current view lifecycle.
        backPressedCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        mixpanel.trackEvent("Enter Code Verification Screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneVerificationResultInterface = requireActivity() as PhoneVerificationResultInterface
        val context = requireContext()
        dialogProvider = DialogProvider(context)

        phoneNumber = navArgs.phoneNumber
        // Loading and any other non-terminal states are ignored; only Success and Error change the
        // UI.
        viewModel.phoneSubmitStateLive.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> onSubmitPhoneNumberSuccess()
                is ApiResult.Error -> onSubmitPhoneNumberFailure(it.exception)
                else -> Unit
            }
        }

        viewModel.otpVerifyStateLive.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> onVerifySuccess(it.data as VerificationResponse)
                is ApiResult.Error -> onVerifyFailure(it.exception)
                else -> Unit
            }
        }

        binding.claicTvContent.text =
            getString(R.string.verify_your_identity_content, phoneNumber)
        binding.claicBtnVerifyOtp.setOnClickListener {
            Timber.d("VerifyOtpFragment.onClickBtnVerifyOtp: ")
            // An input made only of whitespace counts as blank and shows the invalid-code dialog
            // instead of a request.
            val otp = binding.claicEtOtpValue.text.toString()
            if (otp.isNotBlank()) {
                isVerifying = true
                showSnackbar(R.string.verify_code)
                disableButtons()
                // Requires a signed-in Firebase user, since the !! throws when uid is null. The
                // buttons stay disabled until onVerifySuccess or onVerifyFailure enables them
                // again.
                viewModel.verifyOtp(phoneNumber, otp, FirebaseAuth.getInstance().uid!!)
            } else {
                dialogProvider.showGenericOneButtonDialog(R.string.invalid_code, R.string.invalid_code_desc, R.string.retry) {}
            }
        }

        binding.claicBtnResendCode.setOnClickListener {
            if (!isOtpTimedOut()) {
                val previousTimestamp = sharedPreferences.getLong(SharedPreferencesHelper.KEY.OTP_TIMESTAMP, 0)
                val difference = System.currentTimeMillis() - previousTimestamp
                // Seconds left in the cooldown. For a code sent 45,900 ms ago, convert truncates
                // to 45, so the dialog shows 120 - 45 = 75.
                val diffInSeconds = OTP_TIMEOUT_SECONDS - TimeUnit.SECONDS.convert(difference, TimeUnit.MILLISECONDS)
                Timber.d("VerifyOtpFragment.onClickResendCode: OTP timeout not reached: $diffInSeconds seconds left")
                val title = getString(R.string.req_code_timeout_title)
                val description = getString(R.string.req_code_timeout_desc, diffInSeconds.toString())
                val positiveText = getString(R.string.voiceOver_ok)
                dialogProvider.showGenericOneButtonDialogWithTitle(title, description, positiveText) {}
            } else {
                checkCounterAndSubmitPhoneNumber()
            }
        }
        // If no code was ever sent (timestamp 0) or the last one is older than 120 seconds, a new
        // one is requested at once. Otherwise the code already sent is reused.
        if (isOtpTimedOut()) {
            checkCounterAndSubmitPhoneNumber()
        } else {
            enableButtons()
        }
    }

    private fun checkCounterAndSubmitPhoneNumber() {
        // Starts the rate-limit window on the very first request, so the default in the read below
        // is never used.
        if (!appSharedPreferences.contains(AppSharedPreferencesHelper.KEY.DAILY_OTP_TIMESTAMP)) {
            appSharedPreferences.putLong(AppSharedPreferencesHelper.KEY.DAILY_OTP_TIMESTAMP, System.currentTimeMillis())
        }
        val previousTimestamp = appSharedPreferences.getLong(
            AppSharedPreferencesHelper.KEY.DAILY_OTP_TIMESTAMP,
            System.currentTimeMillis()
        )
        val difference = System.currentTimeMillis() - previousTimestamp
        // Truncates toward zero: 11 h 59 min gives 11, which is still inside the 12-hour window.
        val diffInHours = TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS)
        Timber.d("VerifyOtpFragment.checkCounterAndSubmitPhoneNumber: DailyTimestampDiff Millis:$difference Hrs:$diffInHours")
        // 12 hour rest
        if (diffInHours < 12) {
            // The counter only goes up after a successful send. With MAX_OTP_ATTEMPTS at 5, five
            // successful sends in a window let the sixth attempt reach the limit screen.
            if (appSharedPreferences.getInt(AppSharedPreferencesHelper.KEY.SUBMIT_PHONE_NUMBER_COUNTER, 0) < MAX_OTP_ATTEMPTS) {
                submitPhoneNumber()
            } else {
                // The buttons are enabled before leaving, so they are usable if the user comes
                // back to this screen.
                enableButtons()
                NavHostFragment.findNavController(this).navigate(VerifyOtpFragmentDirections.actionToLimitReached("mode_otp_request_limit"))
            }
        } else {
            // Reset counter
            appSharedPreferences.putLong(AppSharedPreferencesHelper.KEY.DAILY_OTP_TIMESTAMP, System.currentTimeMillis())
            appSharedPreferences.putInt(AppSharedPreferencesHelper.KEY.SUBMIT_PHONE_NUMBER_COUNTER, 0)
            // After the window expires, a new one starts now with the counter at zero, and this
            // request is always allowed.
            submitPhoneNumber()
        }
    }

    private fun disableButtons() {
        binding.claicBtnVerifyOtp.isEnabled = false
        binding.claicBtnResendCode.isEnabled = false
    }

    private fun enableButtons() {
        binding.claicBtnVerifyOtp.isEnabled = true
        binding.claicBtnResendCode.isEnabled = true
    }

    private fun onVerifySuccess(response: VerificationResponse) {
        // Clearing the flag and dismissing any open cancel dialog comes first, so a late back
        // press no longer asks to cancel a finished verification.
        enableButtons()
        isVerifying = false
        cancelDialog?.dismiss()
        Timber.d("VerifyOtpFragment.onVerifySuccess: $response")
        // The device's ANDROID_ID is stored together with the verified number through the view
        // model.
        val deviceId = Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
        viewModel.savePhoneAndDeviceId(phoneNumber, deviceId)
        // Persists the verified state for later checks outside this screen.
        sharedPreferences.putBoolean(SharedPreferencesHelper.KEY.IS_PHONE_VERIFIED, true)
        mixpanel.trackEvent("Code Verification Validation", "status", "Success")
        mixpanel.setUserProperty(MixpanelWrapper.IdentityTraits.PHONE_VERIFICATION.trait, true)
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.verify_success)
        builder.setMessage(R.string.verify_success_desc)
        builder.setPositiveButton(R.string.voiceOver_ok) { dialog, _ ->
            dialog?.dismiss()
        }
        // The dismiss listener fires on the OK button and on any other way the dialog closes, so
        // the activity is told in every case.
        builder.setOnDismissListener {
            notifyVerificationClosed()
        }
        builder.create().show()
    }

    private fun notifyVerificationClosed() {
        phoneVerificationResultInterface.onVerificationClosed()
    }

    private fun onVerifyFailure(response: Throwable) {
        enableButtons()
        isVerifying = false
        cancelDialog?.dismiss()
        // Counted before the branch, so the third failure overall sends the user to the limit
        // screen. For example, two unknown errors followed by one "pending" also reaches 3.
        incorrectAttempts++
        if (response.message == "pending") {
            if (incorrectAttempts >= 3) {
                Timber.e(VerifyOtpException("Too many incorrect attempts"), "VerifyOtpFragment.onVerifyFailure: Too many requests fragment: $incorrectAttempts")
                mixpanel.trackEvent("Code Verification Validation", "status", "Too many incorrect attempts")

                // The mode string tells the limit screen which limit was hit, the same way
                // checkCounterAndSubmitPhoneNumber passes the request-limit mode.
                NavHostFragment.findNavController(this).navigate(VerifyOtpFragmentDirections.actionToLimitReached("mode_incorrect_otp_limit"))
            } else {
                Timber.e(VerifyOtpException("Incorrect Code"), "VerifyOtpFragment.onVerifyFailure: Incorrect Code")
                mixpanel.trackEvent("Code Verification Validation", "status", "Invalid code")

                dialogProvider.showGenericOneButtonDialog(
                    R.string.invalid_code,
                    R.string.invalid_code_dialog_text,
                    R.string.retry
                ) { }
            }
        } else {
            handleErrorCode(response.message, "Code Verification Validation")
        }
    }

    private fun onSubmitPhoneNumberFailure(response: Throwable) {
        // Only the buttons are re-enabled; the send timestamp and counter stay unchanged, so a
        // failed send starts no cooldown.
        enableButtons()
        handleErrorCode(response.message, "Phone Number Validation")
    }

    /**
     * Maps a failure message to its log, analytics event and dialog. Each known code returns
     * early, and a null or unknown code falls through to the generic dialog below. The eventName
     * tells apart send failures from verify failures in analytics.
     */
    private fun handleErrorCode(code: String?, eventName: String) {
        when (code) {
            "coupon_notFound" -> {
                Timber.e(VerifyOtpException("Coupon not found"), "VerifyOtpFragment.handleErrorCode: ")
                mixpanel.trackEvent(eventName, "status", "Coupon not found")

                dialogProvider.showGenericTwoButtonDialogWithTitle(
                    R.string.invalid_code,
                    R.string.invalid_code_dialog_text,
                    R.string.voiceOver_Cancel,
                    R.string.re_try
                ) { }
                return
            }
            "coupon_alreadyRedeemed" -> {
                Timber.e(VerifyOtpException("Code already redeemed"), "VerifyOtpFragment.handleErrorCode: ")
                mixpanel.trackEvent(eventName, "status", "Code already redeemed")

                dialogProvider.showGenericTwoButtonDialogWithTitle(
                    R.string.code_already_used,
                    R.string.code_already_used_dialog_text,
                    R.string.voiceOver_Cancel,
                    R.string.re_try
                ) { }
                return
            }
            "coupon_fail" -> {
                Timber.e(VerifyOtpException("Incorrect coupon"), "VerifyOtpFragment.handleErrorCode: ")
                mixpanel.trackEvent(eventName, "status", "Incorrect Coupon")

                dialogProvider.showSimplePromptDialog(getString(R.string.voiceOver_somethingWentWrong))
                return
            }
            "20003" -> {
                // Permission Denied
                Timber.e(VerifyOtpException("Permission Denied: $code"), "VerifyOtpFragment.handleErrorCode: ")
                mixpanel.trackEvent(eventName, "status", "Permission Denied: $code")

                // The numeric code is formatted into the shown message, so the user can report it.
                dialogProvider.showSimplePromptDialog(getString(R.string.permission_denied, code))
                return
            }
            "20404" -> {
                // Platform Not Found
                Timber.e(VerifyOtpException("Platform Not Found: $code"), "VerifyOtpFragment.handleErrorCode: ")
                mixpanel.trackEvent(eventName, "status", "Platform not found: $code")

                dialogProvider.showSimplePromptDialog(getString(R.string.services_offline, code))
                return
            }
            "60200" -> {
                // Invalid Parameter
                Timber.e(VerifyOtpException("Invalid Parameter: $code"), "VerifyOtpFragment.handleErrorCode: ")
                mixpanel.trackEvent(eventName, "status", "Invalid Parameter: $code")

                dialogProvider.showSimplePromptDialog(getString(R.string.invalid_parameter, code))
                return
            }
            "60202" -> {
                // Max check attempts reached
                Timber.e(VerifyOtpException("Max check attempts reached: $code"), "VerifyOtpFragment.handleErrorCode: ")
                mixpanel.trackEvent(eventName, "status", "Max check attempts reached: $code")

                dialogProvider.showSimplePromptDialog(getString(R.string.max_check_reached, code))
                return
            }
            "60203" -> {
                // Max send attempts reached
                Timber.e(VerifyOtpException("Max send attempts reached: $code"), "VerifyOtpFragment.handleErrorCode: ")
                mixpanel.trackEvent(eventName, "status", "Max send attempts reached: $code")

                dialogProvider.showSimplePromptDialog(getString(R.string.max_send_reached, code))
                return
            }
        }
        Timber.e(VerifyOtpException("Generic error: $code"), "VerifyOtpFragment.handleErrorCode: ")
        // The raw code, possibly null, is sent as the status value.
        mixpanel.trackEvent(eventName, "status", code)

        dialogProvider.showGenericTwoButtonDialog(
            getString(R.string.error_general), R.string.re_try, R.string.voiceOver_Cancel
        ) { }
    }

    private fun onSubmitPhoneNumberSuccess() {
        Timber.d("VerifyOtpFragment.onSubmitPhoneNumberSuccess: ")
        enableButtons()
        // Recorded only after a successful send, so the 120-second cooldown and isOtpTimedOut
        // measure from the last code actually sent.
        sharedPreferences.putLong(SharedPreferencesHelper.KEY.OTP_TIMESTAMP, System.currentTimeMillis())
        incrementSubmitCounter()
    }

    private fun incrementSubmitCounter() {
        val count = appSharedPreferences.getInt(AppSharedPreferencesHelper.KEY.SUBMIT_PHONE_NUMBER_COUNTER, 0)
        appSharedPreferences.putInt(AppSharedPreferencesHelper.KEY.SUBMIT_PHONE_NUMBER_COUNTER, count + 1)
    }

    private fun isOtpTimedOut(): Boolean {
        val previousTimestamp = sharedPreferences.getLong(SharedPreferencesHelper.KEY.OTP_TIMESTAMP, 0)
        // 0 is the default for a missing key, meaning no code has been sent yet.
        if (previousTimestamp == 0L) return true
        val difference = System.currentTimeMillis() - previousTimestamp
        val diffInSeconds = TimeUnit.SECONDS.convert(difference, TimeUnit.MILLISECONDS)
        Timber.d("VerifyOtpFragment.otpTimeout: Diff: $diffInSeconds")
        // Strictly greater: at exactly 120 seconds this is still false, and the resend handler
        // then reports 0 seconds left. At 121 it is true.
        return diffInSeconds > OTP_TIMEOUT_SECONDS
    }

    private fun showSnackbar(textResId: Int) {
        // Anchored on the resend button so the snackbar can be shown from any handler without a
        // separate root view.
        Snackbar.make(binding.claicBtnResendCode, textResId, Snackbar.LENGTH_SHORT).show()
    }

    private fun showCancelDialog() {
        if (isVerifying) {
            cancelDialog = AlertDialog.Builder(context)
                .setTitle(R.string.cancel_verification)
                .setMessage(R.string.cancel_confirmation_sub)
                .setPositiveButton(R.string.yes) { dialog, _ ->
                    isVerifying = false
                    // Once isVerifying is cleared, the recursive call takes the else branch and
                    // navigates up, leaving the screen. A verify result arriving later finds no
                    // dialog to dismiss.
                    showCancelDialog()
                    dialog?.dismiss()
                }
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
            // The dialog is stored before showing, so onVerifySuccess and onVerifyFailure can
            // close it.
            cancelDialog!!.show()
        } else {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    private fun submitPhoneNumber() {
        Timber.d("VerifyOtpFragment.submitPhoneNumber: submitting phone number $phoneNumber")
        // The result arrives asynchronously through phoneSubmitStateLive. The counter and
        // timestamp are updated only in onSubmitPhoneNumberSuccess.
        viewModel.submitPhoneNumber(phoneNumber)
        showSnackbar(R.string.request_otp)
        disableButtons()
    }

    /**
     * Used only as the throwable passed to Timber.e for logging; it is never thrown here.
     */
    class VerifyOtpException(msg: String) : Exception(msg)

    companion object {
        /**
         * Cooldown between code requests, compared against whole seconds since OTP_TIMESTAMP.
         */
        private const val OTP_TIMEOUT_SECONDS = 120
        /**
         * Largest number of successful code requests allowed within one 12-hour window.
         */
        private const val MAX_OTP_ATTEMPTS = 5
    }
}
