/*
 * Shows a full-screen dialog that introduces pairing. Tapping the hero image closes it, and
 * tapping the action button opens the first pairing step and records an analytics event. The
 * binding is created in onCreateView, and the later lifecycle callbacks depend on it. Once the
 * dialog is resumed, a delayed call moves accessibility focus to the heading.
 */
package com.cysarex.glassessettings.ui.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.common.runDelayed
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import app.ui.binding.ImageHeadingBinding
import org.koin.android.ext.android.inject

class GlassesIntroDialog : DialogFragment() {
    /**
     * Assigned in onCreateView; onResume's delayed block reads it, so it must not run before the
     * view exists.
     */
    lateinit var binding: ImageHeadingBinding
    private val mixpanel by inject<MixpanelWrapper>()

    /**
     * Dismiss the dialog if a user clicks the hero image
     */
    private fun onDismissClick(view: View) {
        dismiss()
    }

    /**
     * Navigate to the pairing flow, track the event and dismiss the dialog
     */
    private fun onPairClick(view: View) {
        // The action is resolved against the current destination, so the dialog is expected to be
        // opened from the getting-started screen; navigation happens before dismiss.
        findNavController().navigate(R.id.action_gettingStartedFragment_to_pairingStep1Fragment)
        mixpanel.track("Pairing Step 1")
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the size comes from the window layout set in onStart.
        binding = ImageHeadingBinding.inflate(LayoutInflater.from(context))

        binding.heroImage.setOnClickListener(::onDismissClick)
        binding.actionButton.setOnClickListener(::onPairClick)
        return binding.root
    }

    /**
     * Moves accessibility focus to the heading shortly after the dialog is shown
     */
    override fun onResume() {
        super.onResume()
        // The 500 ms wait lets the dialog finish appearing before focus is requested on the
        // heading.
        runDelayed(500L) {
            binding.headingText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, and stretching it to match parent in both directions makes
        // the dialog fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
