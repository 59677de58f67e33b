/*
 * Lists the settings rows and sends each click to a navigation action, mostly through
 * SettingsListDirections. When its arguments request Wi-Fi, it clicks the Wi-Fi row once itself.
 * When its view is created again on return, it pops itself off the back stack. Unpairing asks for
 * confirmation, clears stored pairing values, updates analytics and opens the connection
 * checklist.
 */
package com.cysarex.glassessettings.ui.settings.settingslist

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentSettingsListBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import org.koin.android.ext.android.inject

class SettingsListFragment :
    BaseGlassesFragment<FragmentSettingsListBinding>(R.layout.fragment_settings_list, FragmentSettingsListBinding::bind) {

    /**
     * Koin resolves this lazily, on its first use in the unpair path.
     */
    private val mixpanel: MixpanelWrapper by inject()

    /**
     * Each of the seven rows gets a handler, and row six starts unpairing instead of navigating.
     */
    private fun bindClickListeners() {
        binding.rowTwo.setOnClickListener { onOptionBClick(it) }
        binding.rowFour.setOnClickListener { onOptionDClick(it) }
        binding.rowSix.setOnClickListener { onResetClick(it) }
        binding.rowOne.setOnClickListener { onOptionAClick(it) }
        binding.rowThree.setOnClickListener { onOptionCClick(it) }
        binding.rowSeven.setOnClickListener { onOptionEClick(it) }
        // The allies' screen opens with no invite to accept: an empty argument bundle.
        binding.rowFive.setOnClickListener { Navigation.findNavController(it).navigate(R.id.action_settings_list_row_five, Bundle()) }
    }

    /**
     * Held on the fragment, not the view, so it outlives a rebuilt view and tells a return apart
     * from the first display.
     */
    private var wifiNavigated = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()

        // Opens the Wi-Fi screen once when requested; on return, leaves this screen too
        val shouldNavigateToWifi = arguments?.getBoolean("goToWifi")!!
        // Example: with goToWifi true and the flag false, row four is clicked and the flag is set.
        // On return the flag is true, so the screen pops. With goToWifi false or missing, neither
        // branch runs.
        if (shouldNavigateToWifi && !wifiNavigated) {
            // performClick runs row four's listener as a tap would, which is why
            // bindClickListeners must run first.
            binding.rowFour.performClick()
            wifiNavigated = true
        } else if (wifiNavigated) {
            findNavController().popBackStack()
        }
    }

    /**
     * Here the negative callback performs the unpair, while the positive one only closes the
     * dialog.
     */
    private fun onResetClick(view: View) {

        confirmationDialogFragment
            .showWithTitleRes(childFragmentManager, R.string.unpair_glasses, R.string.are_you_sure_unpair_glasses)
        confirmationDialogFragment.setPositiveCallback { confirmationDialogFragment.dismiss() }
        confirmationDialogFragment.setNegativeCallback {
            // Empties the stored BLE key and clears the activation-sync flag.
            preferencesHelper.putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, "")
            preferencesHelper.putBoolean(SharedPreferencesHelper.KEY.GLASSES_ACTIVATION_SYNC, false)
            findNavController().navigate(R.id.action_to_settingsConnectionChecklistFragment)
            // It then marks the analytics user as no longer a glasses user and logs a success
            // event.
            mixpanel.setTrait(MixpanelWrapper.IdentityTraits.GLASS_USER.trait, false)
            mixpanel.trackWithProperty(
                "Unpair Envision Glasses",
                "status",
                "success"
            )
            confirmationDialogFragment.dismiss()
        }
    }

    private fun onOptionAClick(view: View) {
        Navigation.findNavController(view)
            .navigate(SettingsListDirections.getOptionA())
    }

    private fun onOptionBClick(view: View) {
        Navigation.findNavController(view)
            .navigate(SettingsListDirections.getOptionB())
    }

    private fun onOptionCClick(view: View) {
        Navigation.findNavController(view)
            .navigate(SettingsListDirections.getOptionC())
    }

    private fun onOptionDClick(view: View) {
        Navigation.findNavController(view)
            .navigate(SettingsListDirections.getOptionD())
    }

    private fun onOptionEClick(view: View) {
        Navigation.findNavController(view)
            .navigate(SettingsListDirections.getOptionE())
    }
}
