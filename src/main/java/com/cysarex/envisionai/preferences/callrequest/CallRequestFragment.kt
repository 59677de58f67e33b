/*
 * Lets a user ask for a phone call by entering a number through a country-code picker. The number
 * is validated, a gap of six hours between requests is enforced, and after the user confirms, the
 * request goes through CallRequestPresenter. Control runs from the submit button through
 * onSubmitClicked, checkCallRequestTimer and showConfirmationAlert to submitCallRequest.
 * submitCallRequest stores the send time in shared preferences and locks the button, and the
 * presenter later calls onRequestSent to unlock it. onViewCreated must run first, because it
 * creates the presenter and dialog helper that this flow uses.
 */
package com.cysarex.envisionai.preferences.callrequest

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.firebase.auth.FirebaseAuth
import com.hbb20.CountryCodePicker
import com.cysarex.common.AppSharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.LoginActivity
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.databinding.FragmentCallRequestBinding
import listeners.RequestSentListener
import logging.AppLog
import navargs.CallRequestArgs
import org.koin.android.ext.android.inject
import app.resources2.DialogHelper
import com.cysarex.envisionai.R
import java.util.Locale
import java.util.concurrent.TimeUnit

class CallRequestFragment : ViewBindingFragment<FragmentCallRequestBinding>(
    R.layout.fragment_call_request,
    FragmentCallRequestBinding::bind
), RequestSentListener {

    private val navArgs: CallRequestArgs by navArgs()
    private val preferencesHelper: AppSharedPreferencesHelper by inject()
    private lateinit var countryCodePicker: CountryCodePicker
    private lateinit var callRequestPresenter: CallRequestPresenter
    /**
     * Stays null until onViewCreated, and every dialog call goes through ?. so nothing is shown
     * before then.
     */
    private var dialog: DialogHelper? = null

    private var defaultCountryCode: String? = null
    /**
     * Minimum gap between requests, compared against the whole hours elapsed since the stored
     * timestamp.
     */
    private val callRequestIntervalHours = 6 // hours

    private fun showConfirmationAlert(subStatus: String, fullNumber: String, tag: String) {
        dialog?.showMessageConfirmDialog(
            getString(R.string.call_request_adv_message, fullNumber),
            confirmTextId = R.string.menu_feedback,
            cancelTextId = R.string.go_back
        ) {
            // Runs only when the user picks the confirm button; cancelling sends nothing and
            // leaves the stored timestamp unchanged.
            submitCallRequest(subStatus, fullNumber, tag)
        }
    }

    private fun checkCallRequestTimer(subStatus: String, fullNumber: String, tag: String) {
        // A missing timestamp reads as 0, so the first request sees decades elapsed and passes the
        // check.
        val timestamp = preferencesHelper.getLong(
            AppSharedPreferencesHelper.KEY.CALL_REQUEST_TIMESTAMP,
            0
        )
        val timestampDiffInMillis: Long = System.currentTimeMillis() - timestamp
        // convert truncates toward zero, so 5 h 59 min gives 5 and is blocked, while exactly 6 h
        // gives 6 and is allowed. A clock set back before the stored time gives a negative
        // difference, which also blocks.
        val diffInHours = TimeUnit.HOURS.convert(timestampDiffInMillis, TimeUnit.MILLISECONDS)
        AppLog.debug("CallRequestFragment.checkCallRequestTimer: TimestampDiff Millis:$timestampDiffInMillis Hrs:$diffInHours")
        if (diffInHours < callRequestIntervalHours) {
            dialog?.showSimpleMessage(
                getString(R.string.call_request_limit)
            )
        } else {
            showConfirmationAlert(subStatus, fullNumber, tag)
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun onSubmitClicked(subStatus: String, tag: String, view: View) {
        // Blank or whitespace-only input returns here without any message to the user.
        if (binding.inputText.text == null || binding.inputText.text.trim()
                .isEmpty()
        ) {
            return
        }
        val fullNumber = binding.countryPicker.getFormattedFullNumber()

        // Manually validate the full number
        if (binding.countryPicker.isValidFullNumber) {
            // Only a number the picker accepts for the selected country reaches the rate check.
            checkCallRequestTimer(subStatus, fullNumber, tag)
        } else {
            Toast.makeText(
                context,
                getString(R.string.invalid_phone_number),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun submitCallRequest(
        subStatus: String,
        fullNumber: String,
        tag: String
    ) {
        // Remember when the last request was sent
        preferencesHelper.putLong(
            AppSharedPreferencesHelper.KEY.CALL_REQUEST_TIMESTAMP,
            System.currentTimeMillis()
        )
        // Progress shows and the button stays locked until onRequestSent restores them. The
        // timestamp above is saved before the call, so even a failed request starts the six-hour
        // wait.
        binding.progressBar.visibility = View.VISIBLE
        binding.submitButton.isEnabled = false
        // The nullable email and name make this a HashMap<String, String?>, matching
        // sendCallRequest's parameter; the phone number travels in feedbackMessage.
        val data = hashMapOf(
            "platformType" to "Android",
            "typeOfFeedback" to "callRequest",
            "appVersion" to "3.4.5",
            "subStatus" to subStatus,
            "country" to binding.countryPicker.getSelectedCountryEnglishName(),
            "email" to FirebaseAuth.getInstance().currentUser?.email,
            "name" to FirebaseAuth.getInstance().currentUser?.displayName,
            "feedbackMessage" to fullNumber,
            "tags" to tag
        )
        callRequestPresenter.sendCallRequest(data, requireContext(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that the toolbar Up button reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigateBack()
                true
            }
            else -> false
        }
    }

    /**
     * The presenter calls this after both success and failure, so the UI is unlocked and the field
     * cleared either way.
     */
    override fun onRequestSent(message: String) {
        binding.progressBar.visibility = View.GONE
        binding.submitButton.isEnabled = true
        dialog?.showSimpleMessage(message)
        binding.inputText.text.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        callRequestPresenter = CallRequestPresenter()
        dialog = DialogHelper(requireContext())
        val tag = navArgs.tag
        (requireActivity() as? LoginActivity)?.setProgressVisible(visible = false)
        // Empty when the host activity is not MainActivity.
        val subStatus = (activity as? MainActivity)?.planStatus ?: ""
        val countryCode = Locale.getDefault().country
        countryCodePicker = view.findViewById(R.id.country_picker)
        countryCodePicker.setDialogTextColor(requireContext().resources.getColor(R.color.country_dialog_text))
        // The region code of the device locale sets the picker's starting country, and
        // resetToDefaultCountry below applies it at once.
        countryCodePicker.setDefaultCountryUsingNameCode(countryCode)

        binding.countryPicker.setDefaultCountryUsingNameCode(countryCode)
        binding.countryPicker.resetToDefaultCountry()

        defaultCountryCode = binding.countryPicker.defaultCountryCode
        // Linking the edit text lets the picker read the typed digits for getFormattedFullNumber
        // and isValidFullNumber.
        binding.countryPicker.registerCarrierNumberEditText(binding.inputText)

        binding.submitButton.setOnClickListener {
            onSubmitClicked(
                subStatus,
                tag,
                it
            )
        }
    }

}
