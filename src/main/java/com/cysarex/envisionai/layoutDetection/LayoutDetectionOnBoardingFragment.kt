/*
 * Shows the layout detection onboarding content inside a host that supplies two callbacks, one to
 * set the header title and one to close. Once the view exists, it fills the title and image and
 * then wires the icon button to close.
 */
package com.cysarex.envisionai.layoutDetection

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.databinding.FragmentLayoutDetectionOnBoardingBinding
import app.resources2.DrawableIds
import resources.LayoutIds
import resources.StringIds

/**
 * Both callbacks default to no-ops. An instance built without arguments shows its content but can
 * neither set the title nor close its host.
 */
class LayoutDetectionOnBoardingFragment(private val dismissBottomSheet: () -> Unit = {}, private val setHeaderTitle: (String) -> Unit = {}) : ViewBindingFragment<FragmentLayoutDetectionOnBoardingBinding>(LayoutIds.fragmentLayoutDetectionOnBoarding, FragmentLayoutDetectionOnBoardingBinding::bind) {

    private fun populateHeader() {
        setHeaderTitle(getString(StringIds.layoutDetectionOnBoardingTitle))
        binding.iconImage.setImageResource(DrawableIds.layoutDetectionOnBoardingImage)
        // Sends a focus event so that accessibility services move to the caption once the header
        // is filled.
        binding.captionText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    private fun onCloseClicked(ignoredView: View) {
        dismissBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateHeader()

        binding.iconButton.setOnClickListener { onCloseClicked(it) }
    }
}
