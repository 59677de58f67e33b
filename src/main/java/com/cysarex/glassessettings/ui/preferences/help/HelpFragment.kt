/*
 * Wires four help entries once the view exists. Two entries open URLs read from string resources
 * through UrlOpener, and the other two ask the hosting activity to navigate. Opening the tutorial
 * also records a Mixpanel event. The navigation handlers cast the activity to HelpNavigation, so
 * hosting this fragment in any other activity throws ClassCastException on click.
 */
package com.cysarex.glassessettings.ui.preferences.help

import android.os.Bundle
import android.view.View
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentHelpBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import navigation.HelpNavigation
import navigation.UrlOpener
import org.koin.android.ext.android.inject

/**
 * Help Tab for Glasses. it can opens some links
 */
class HelpFragment :
  BaseGlassesFragment<FragmentHelpBinding>(R.layout.fragment_help, FragmentHelpBinding::bind) {

  /**
   * Koin resolves this lazily, so the wrapper is first looked up when the tutorial entry is
   * tapped.
   */
  private val analytics: MixpanelWrapper by inject()

  private fun openTutorialUrl(view: View) {
    UrlOpener.open(requireContext(), getString(R.string.glasses_tutorial_url))
    // The event is sent after the open call returns, with status always reported as success.
    analytics.track(
      "Read Tutorials",
      mutableMapOf("status" to "success", "type" to "glass"))
  }

  private fun openReleaseNotesUrl(view: View) {
    UrlOpener.open(requireContext(), getString(R.string.glasses_release_notes_url))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.tutorial.setOnClickListener { openTutorialUrl(it) }
    binding.releaseNotes.setOnClickListener { openReleaseNotesUrl(it) }
    binding.troubleshooting.setOnClickListener {
      openTroubleshooting(it)
    }
    binding.faq.setOnClickListener {
      openFaq(it)
    }
  }

  private fun openTroubleshooting(view: View) {
    val navigator = requireActivity() as HelpNavigation
    navigator.navigateToTroubleshooting()
  }

  private fun openFaq(view: View) {
    val navigator = requireActivity() as HelpNavigation
    navigator.navigateToFaq()
  }
}
