/*
 * Shows the preference list screen and sends each tapped row to its own destination through the
 * Navigation component. Once the view exists, every row gets a click listener that hands the
 * clicked view to a companion helper. The helper looks up the NavController from that view and
 * navigates with a generated direction. Each time the screen resumes, it makes the toolbar
 * visible.
 */
package com.cysarex.glassessettings.ui.preferences.preferencelist

import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentPreferenceListBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class PreferenceListFragment :
    BaseGlassesFragment<FragmentPreferenceListBinding>(
        R.layout.fragment_preference_list,
        FragmentPreferenceListBinding::bind
    ) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindClickListeners reads binding, so it runs only after the base class has set up the
        // view.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.quickAccessItem.setOnClickListener { navigateToQuickAccess(it) }
        binding.boobBoxItem.setOnClickListener { navigateToBoobBox(it) }
        binding.saveSpeechItem.setOnClickListener { navigateToSaveSpeech(it) }
        binding.readSpeedItem.setOnClickListener { navigateToReadSpeed(it) }
        binding.readDistItem.setOnClickListener { navigateToReadDist(it) }
        binding.obstaclesItem.setOnClickListener { navigateToObstacles(it) }
        binding.notifyItem.setOnClickListener { navigateToNotify(it) }
        binding.audioItem.setOnClickListener { navigateToAudio(it) }
    }

    /**
     * The helpers hold no fragment reference, so each takes the clicked view and finds the
     * NavController from it or its ancestors.
     */
    companion object {
        private fun navigateToQuickAccess(v: View) {
            v.findNavController().navigate(PreferenceListFragmentDirections.preftoquickfrag())
        }

        private fun navigateToBoobBox(v: View) {
            v.findNavController().navigate(PreferenceListFragmentDirections.preftoboobbox())
        }

        private fun navigateToSaveSpeech(view: View) {
            view.findNavController().navigate(PreferenceListFragmentDirections.preftosavespeech())
        }

        private fun navigateToReadSpeed(view: View) {
            view.findNavController().navigate(PreferenceListFragmentDirections.preftoreadspeedfrag())
        }

        private fun navigateToReadDist(view: View) {
            view.findNavController().navigate(PreferenceListFragmentDirections.preftoreaddist())
        }

        private fun navigateToObstacles(view: View) {
            view.findNavController().navigate(PreferenceListFragmentDirections.preftoobstacles())
        }

        private fun navigateToNotify(view: View) {
            view.findNavController().navigate(PreferenceListFragmentDirections.preftonotify())
        }

        private fun navigateToAudio(view: View) {
            view.findNavController().navigate(PreferenceListFragmentDirections.preftoaudio())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // This runs on every resume, not only on first creation, so the toolbar is shown again
        // whenever this screen returns to the foreground.
        setToolbarVisible(true)
        super.onResume()
    }
}
