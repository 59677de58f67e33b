/*
 * Screen where the user types a phone number next to a country code picker. Submitting passes the
 * full number, with its plus sign, to the view model. The view model answers with one-shot events
 * that either open OTP verification with that number or show an incorrect-number dialog, and each
 * outcome is tracked in Mixpanel. Both the up button and system back leave through the hosting
 * activity's PhoneVerificationResultInterface. The activity must therefore implement that
 * interface.
 */
package com.cysarex.envisionai.login.phone

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.DialogProvider
import com.cysarex.envisionai.LoginActivity
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentEnterPhoneNumberBinding
import timber.log.Timber
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import verification.EnterPhoneNumberFragmentDirections
import verification.PhoneVerificationResultInterface

class EnterPhoneNumberFragment :
    ViewBindingFragment<FragmentEnterPhoneNumberBinding>(
        R.layout.fragment_enter_phone_number,
        FragmentEnterPhoneNumberBinding::bind
    ) {

    /**
     * The view model outlives configuration changes, so an event it posts while the view is being
     * rebuilt still reaches the observers registered in the next onViewCreated.
     */
    private val viewModel: EnterPhoneNumberViewModel by viewModel()
    private val mixpanelWrapper: MixpanelWrapper by inject()

    /**
     * Both values are assigned in onViewCreated, and they are read only from menu, click, back and
     * observer callbacks, which run after that.
     */
    private lateinit var phoneVerificationResultInterface: PhoneVerificationResultInterface
    private lateinit var dialogProvider: DialogProvider
    /**
     * This is set in onSubmitClick before verifyPhoneNumber runs and is restored in onCreate after
     * recreation, so it is assigned by the time the navigation event reaches navigateToVerifyOtp.
     */
    private lateinit var fullNumber: String

    /**
     * The number goes to the OTP screen as a navigation argument built by the generated directions
     * class.
     */
    private fun navigateToVerifyOtp() {
        val action = EnterPhoneNumberFragmentDirections.actionVerifyOtp(fullNumber)
        findNavController().navigate(action)
    }

    /**
     * The activity is notified first, and then this screen is popped. The up button and the back
     * callback share this path.
     */
    private fun exitPhoneVerification() {
        phoneVerificationResultInterface.onPhoneVerificationExit()
        findNavController().popBackStack()
    }

    /**
     * Blank or whitespace-only input is ignored with no message. The number is read from the
     * picker, which joins the chosen country code to the edit text registered in onViewCreated,
     * not from the raw text.
     */
    private fun onSubmitClick(view: View) {
        if (binding.etPhoneNumber.text != null && binding.etPhoneNumber.text.trim().isNotEmpty()) {
            fullNumber = binding.ccp.fullNumberWithPlus
            viewModel.verifyPhoneNumber(fullNumber)
        }
    }

    /**
     * The retry button only closes the dialog, so the typed number stays in place to be edited.
     */
    private fun showIncorrectPhoneDialog() {
        dialogProvider.showGenericOneButtonDialog(
            R.string.incorrect_number,
            R.string.incorrect_number_desc,
            R.string.retry,
            { }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first creation, so fullNumber stays unassigned until the first
        // submit.
        savedInstanceState?.getString("fullNumber")?.let { fullNumber = it }
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading a lateinit property before it is assigned throws, so the number is saved only if
        // a submit has already happened.
        if (::fullNumber.isInitialized) outState.putString("fullNumber", fullNumber)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // True marks the item as consumed, and any other id returns false so that other handlers
        // can take it.
        when (item.itemId) {
            android.R.id.home -> {
                exitPhoneVerification()
                return true
            }
            R.id.action_help -> {
                // The sheet navigates through this fragment's controller, so any destination
                // picked in the sheet is reached from this screen.
                val helpBottomSheetFragment = HelpBottomSheetFragment { navigationObject ->
                    findNavController().navigate(navigationObject)
                }
                helpBottomSheetFragment.show(parentFragmentManager, "help")
                return true
            }
        }
        return false
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.d("EnterPhoneNumberFragment.handleOnBackPressed: ")
            exitPhoneVerification()
        }
    }

    override fun onStart() {
        super.onStart()
        // The callback is bound to viewLifecycleOwner, so it is removed with the view. The one
        // added on an earlier start is removed first.
        backPressedCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        mixpanelWrapper.trackScreen("Enter Phone Number Screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The app bar is hidden only when the host is LoginActivity, and other hosts are left
        // unchanged.
        if (requireActivity() is LoginActivity) {
            (requireActivity() as LoginActivity).setAppBarVisible(false)
        }

        dialogProvider = DialogProvider(requireContext())
        // The cast throws if the host activity does not implement the interface.
        phoneVerificationResultInterface = requireActivity() as PhoneVerificationResultInterface

        // LiveData replays its last value to each new observer, for example after the view is
        // recreated. Marking the event as handled keeps the tracking and navigation from running
        // twice.
        viewModel.getOtpNavigation().observe(viewLifecycleOwner) {
            if (!it.isHandled()) {
                it.markHandled()
                mixpanelWrapper.trackEvent("Phone Number Validation", "status", "Success")
                mixpanelWrapper.setIdentityTrait(
                    MixpanelWrapper.IdentityTraits.PHONE_VERIFICATION_STATUS.trait,
                    "Success"
                )
                navigateToVerifyOtp()
            }
        }

        // This is the same one-shot pattern, but for a number that differs from the stored one,
        // and it records the trait as "Fail".
        viewModel.getMismatch().observe(viewLifecycleOwner) {
            if (!it.isHandled()) {
                it.markHandled()
                mixpanelWrapper.trackEvent("Phone Number Validation", "status", "Number Invalid")
                mixpanelWrapper.setIdentityTrait(
                    MixpanelWrapper.IdentityTraits.PHONE_VERIFICATION_STATUS.trait,
                    "Fail"
                )
                showIncorrectPhoneDialog()
            }
        }

        // Configure phone view
        binding.ccp.registerCarrierNumberEditText(binding.etPhoneNumber)

        binding.btnSubmit.setOnClickListener {
            onSubmitClick(it)
        }
    }

}
