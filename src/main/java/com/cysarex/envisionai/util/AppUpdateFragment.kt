/*
 * Shows an update screen with the current version name, a button that opens the app's store
 * listing, and a button that asks the host activity to restart the app. The host must be
 * MainActivity, because the restart handler and onResume both cast requireActivity() to it. Each
 * resume tells it that this screen is showing.
 */
package com.cysarex.envisionai.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentAppUpdateBinding
import config.AppConfig
import org.koin.android.ext.android.inject

class AppUpdateFragment : Fragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentAppUpdateBinding

    private val mixpanel: MixpanelWrapper by inject()

    private fun onUpdateButtonClick(view: View) {
        mixpanel.trackEvent("User Update Button Clicked")
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=com.cysarex.envisionai")
        }
        // The event is tracked before the launch, so it is logged even when no app can resolve the
        // market URI and the exception is swallowed.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on the device can open the store listing.
        }
    }

    private fun onRestartButtonClick(view: View) {
        (requireActivity() as MainActivity).restartApp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAppUpdateBinding.inflate(layoutInflater)
        binding.updateButton.setOnClickListener { onUpdateButtonClick(it) }
        binding.restartButton.setOnClickListener { onRestartButtonClick(it) }
        binding.versionText.text =
            getString(R.string.app_update_current_version, AppConfig.getInstance().versionName())
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).onUpdateScreenResumed()
    }

}
