/*
 * Shows the reader settings in a full-screen bottom sheet and lets the user open the TTS
 * preferences on top of them in the same sheet. backEnabled tracks which screen is showing: true
 * for the reader settings, where back closes the sheet, and false after the TTS screen is pushed,
 * where back pops it and restores the reader settings icon and title.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.cysarex.envisionai.preferences.envisiontts.TtsPreferencesFragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment

import app.resources2.DrawableIds
import app.resources2.StyleIds
import app.resources2.ViewIds

class ReaderSettingsBottomSheetFragment : GenericBottomSheetFullScreenContainerFragment() {
    private var backEnabled = true

    override fun onBackRequested() {
        if (backEnabled) {
            dismiss()
        } else {
            // Pops the TTS screen added by the callback in createContentFragment; the flag, icon
            // and title are then reset to match the reader settings.
            childFragmentManager.popBackStack()
            backEnabled = true
            applyNavigationIcon(DrawableIds.readerSettingsIcon)
            setToolbarTitle(getString(StyleIds.readerSettingsTitle))
        }
    }

    override fun onMenuActionSelected() {
        TODO("not implemented")
    }

    override fun createContentFragment(): Fragment = ReaderSettingsFragment().apply {
        setTtsCallback {
            // Show the TTS preferences on top of the reader settings
            this@ReaderSettingsBottomSheetFragment.childFragmentManager.beginTransaction()
                .replace(ViewIds.contentContainer, TtsPreferencesFragment())
                .addToBackStack("ttsPreference")
                .commit()

            applyNavigationIcon(DrawableIds.ttsSettingsIcon)
            setToolbarTitle(this@ReaderSettingsBottomSheetFragment.getString(StyleIds.ttsSettingsTitle))
            // From now on, back returns to the reader settings instead of closing the sheet.
            backEnabled = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(StyleIds.readerSettingsTitle))
    }
}
