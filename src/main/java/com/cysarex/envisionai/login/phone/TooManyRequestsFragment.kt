/*
 * Shows a rate-limit screen whose title and subtitle depend on the navigation argument mode. One
 * mode is the code request limit, with the time it lifts, and the other is the incorrect code
 * limit. The up button and the system back button both go through closeAndNavigateUp, which tells
 * the host activity before navigating up. The action button goes to support instead. The host
 * activity must implement PhoneVerificationResultInterface, because onViewCreated casts it.
 */
package com.cysarex.envisionai.login.phone

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysarex.common.AppSharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentTooManyRequestsBinding
import org.koin.android.ext.android.inject
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import verification.PhoneVerificationResultInterface
import phoneverification.TooManyRequestsFragmentArgs
import phoneverification.TooManyRequestsFragmentDirections
import java.util.Locale

class TooManyRequestsFragment : ViewBindingFragment<FragmentTooManyRequestsBinding>(
    R.layout.fragment_too_many_requests,
    FragmentTooManyRequestsBinding::bind
) {
    private val args by navArgs<TooManyRequestsFragmentArgs>()
    /**
     * Set in onViewCreated from the activity; calling closeAndNavigateUp before then would throw.
     */
    private lateinit var phoneVerificationResultInterface: PhoneVerificationResultInterface
    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    private val appSharedPreferencesHelper: AppSharedPreferencesHelper by inject()

    private fun closeAndNavigateUp() {
        phoneVerificationResultInterface.onTooManyRequestsDismissed()
        findNavController().navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Returns true only for the up item, consuming it. Other items fall through to default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                closeAndNavigateUp()
                true
            }
            else -> false
        }
    }

    override fun onStart() {
        super.onStart()
        val dispatcher = requireActivity().onBackPressedDispatcher
        // Tied to viewLifecycleOwner, so it stops intercepting back once the view is destroyed.
        dispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    closeAndNavigateUp()
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneVerificationResultInterface = requireActivity() as PhoneVerificationResultInterface

        binding.btnAction.setOnClickListener {
            findNavController().navigate(
                TooManyRequestsFragmentDirections.actionTooManyRequestsFragmentToSupport()
            )
        }

        // Any other mode leaves the layout's own text in place.
        if (args.mode == "mode_otp_request_limit") {
            val timestamp = appSharedPreferencesHelper.getLong(
                AppSharedPreferencesHelper.KEY.DAILY_OTP_TIMESTAMP,
                0L
            )
            // Takes the stored epoch millis, shows them in the device zone and adds 12 hours. For
            // example, a stored 08:30 AM local time shows as "08:30 PM" in an English locale. With
            // nothing stored, the default 0 gives the epoch start plus 12 hours.
            val formattedTime = Instant.ofEpochMilli(timestamp)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()
                .plusHours(12)
                .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault()))

            binding.tvTitle.text = getString(R.string.attempt_reached)
            binding.tvSubtitle.text = getString(R.string.attempt_reached_sub, formattedTime)
        } else if (args.mode == "mode_incorrect_otp_limit") {
            binding.tvTitle.text = getString(R.string.incorrect_codes)
            binding.tvSubtitle.text = getString(R.string.incorrect_codes_sub)
        }
    }

    companion object
}
