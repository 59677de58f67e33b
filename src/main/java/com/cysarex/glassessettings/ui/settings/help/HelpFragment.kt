/*
 * Presents the help menu and connects four of its sections to actions. Two sections open links
 * from string resources in a custom tab, one hands control back to the hosting activity, and one
 * navigates to the help default destination. Only the tutorials link records an analytics event.
 */
package com.cysarex.glassessettings.ui.settings.help

import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.cysarex.common.AppModuleDependencyInterface
import app.common.LinkOpener
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentHelpBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import org.koin.android.ext.android.inject

class HelpFragment: BaseGlassesFragment<FragmentHelpBinding>(
    layoutId = R.layout.fragment_help,
    viewBindingFactory = FragmentHelpBinding::bind
) {

    /**
     * Koin resolves this lazily on first access, so the wrapper is looked up only when the
     * tutorials link is tapped.
     */
    private val mixpanel: MixpanelWrapper by inject()

    private fun onReadTutorialsClick(view: View) {
        LinkOpener.openInCustomTab(requireContext(), getString(R.string.read_tutorials))
        // The event is sent after the tab is requested and always carries the same fixed
        // properties.
        mixpanel.trackWithProperties(
            "Read Tutorials",
            mapOf("status" to "success", "type" to "glass")
        )
    }

    private fun onOpenHelpClick(view: View) {
        LinkOpener.openInCustomTab(requireContext(), getString(R.string.open_help))
    }

    /**
     * The hosting activity must implement AppModuleDependencyInterface; otherwise the cast throws
     * ClassCastException.
     */
    private fun onContactClick(view: View) {
        (requireActivity() as AppModuleDependencyInterface).dismiss()
    }

    private fun onNavigateClick(view: View) {
        // The controller is found from the tapped view, not from the fragment.
        view.findNavController().navigate(HelpFragmentDirections.actionDefault())

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sectionFour.setOnClickListener { onReadTutorialsClick(it) }
        binding.sectionFive.setOnClickListener { onOpenHelpClick(it) }
        binding.sectionTwo.setOnClickListener { onContactClick(it) }
        binding.sectionOne.setOnClickListener { onNavigateClick(it) }
    }
}
