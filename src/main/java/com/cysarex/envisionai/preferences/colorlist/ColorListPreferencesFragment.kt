/*
 * Shows two radio buttons that pick how color lists are presented, and keeps the choice in the
 * default shared preferences under "color_list". Clicking secondRadio writes "simple" and clicking
 * firstRadio writes "desc". The stored value then decides which button starts checked.
 */
package com.cysarex.envisionai.preferences.colorlist

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceManager
import app.resources2.LayoutIds2
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.databinding.FragmentColorListPreferencesBinding

class ColorListPreferencesFragment : ViewBindingFragment<FragmentColorListPreferencesBinding>(LayoutIds2.fragmentColorListPreferences, FragmentColorListPreferencesBinding::bind) {

    private fun onSimpleClicked(view: View) {
        saveListType("simple")
    }

    private fun onDescClicked(view: View) {
        saveListType("desc")
    }

    /**
     * apply() writes to disk in the background, but later reads in the same process see the new
     * value from memory right away.
     */
    private fun saveListType(ct: String) {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putString("color_list", ct).apply()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.secondRadio.setOnClickListener {
            onSimpleClicked(it)
        }

        binding.firstRadio.setOnClickListener {
            onDescClicked(it)
        }

        // A missing key falls back to "simple", so secondRadio is checked on first run. Any other
        // stored string, not only "desc", checks firstRadio.
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).let {
                it.getString("color_list", "simple")
            } == "simple"
        ) {
            binding.secondRadio.isChecked = true
        } else {
            binding.firstRadio.isChecked = true
        }
    }
}
