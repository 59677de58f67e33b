/*
 * Serves as the entry screen before any glasses are paired, offering four buttons: request a demo,
 * help, pair, and contact. On each start it checks the stored BLE key. If the key is present, it
 * navigates straight to home when Bluetooth permissions are held, or to the later pairing step
 * otherwise. The demo and contact links open through LinkOpener and send an analytics event. Help
 * opens the FAQ in a Custom Tab, and pairing shows GlassesIntroDialog.
 */
package com.cysarex.glassessettings.ui.landing

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.navigation.fragment.findNavController
import app.common.LinkOpener
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentGlassesLandingBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import org.koin.android.ext.android.inject

class GlassesLandingFragment : BaseGlassesFragment<FragmentGlassesLandingBinding>(
    R.layout.fragment_glasses_landing,
    FragmentGlassesLandingBinding::bind
) {

    private val mixpanel by inject<MixpanelWrapper>()

    private fun onRequestDemoClick(view: View) {
        LinkOpener.openUrl(
            requireContext(),
            getString(R.string.url_request_a_demo)
        )
        // The event is sent right after openUrl returns, with the status always set to success.
        mixpanel.trackWithProperty("Request A Demo", "status", "success")
    }

    private fun onContactClick(view: View) {
        LinkOpener.openUrl(
            requireContext(),
            getString(R.string.url_contact)
        )
        mixpanel.trackWithProperty("Contact", "status", "success")
    }

    private fun onPairGlassesClick(view: View) {
        // Shown on the parent fragment manager with an empty tag.
        GlassesIntroDialog().show(parentFragmentManager, "")
        mixpanel.track("Pair Envision Glasses Intro")
    }

    private fun onHelpClick(view: View) {
        val url = getString(R.string.url_faq)
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }

    override fun onResume() {
        viewReady = false
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // When the key is missing, the default "" is blank, so the landing screen stays in place.
        if (preferencesHelper.getString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, "").isNotBlank()) {
            if (hasBluetoothPermissions()) {
                findNavController().navigate(LandingNavDirections.toHomeDirections())
            } else {
                // Without permissions the user goes to pairing step 6 rather than home.
                findNavController().navigate(LandingNavDirections.toPairingDirections())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The buttons do not follow screen order: the second opens help, the third starts pairing,
        // and the fourth opens contact.
        binding.firstButton.setOnClickListener(::onRequestDemoClick)
        binding.fourthButton.setOnClickListener(::onContactClick)
        binding.thirdButton.setOnClickListener(::onPairGlassesClick)
        binding.secondButton.setOnClickListener(::onHelpClick)
    }
}
