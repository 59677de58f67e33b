/*
 * Builds the Ask Envision settings screen from an XML preference resource and keeps the partial
 * scroll mode list's summary showing the current choice. onCreatePreferences sets the first
 * summary from the stored entry and registers updateListSummary, which rewrites the summary on
 * each change. onViewCreated runs once the view exists so it can title the activity's action bar,
 * and onCreateView paints the settings background.
 */
package com.cysarex.envisionai.capture.text.document.reader.ask_envision

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.cysarex.envisionai.R
import timber.log.Timber

class AskEnvisionSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.ask_envision_preferences, rootKey)

        findPreference<ListPreference>(getString(R.string.key_partial_scroll_mode))?.let {
            it.summary = "${getString(R.string.current_selection)} ${it.entry}"
            // The listener is registered only on this ListPreference, which is why
            // updateListSummary can cast its preference argument without a check.
            it.setOnPreferenceChangeListener { preference, newValue ->
                updateListSummary(preference, newValue)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set app bar title after settings screen loads
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            "${getString(R.string.ask_envision_title)} ${getString(R.string.settings_title)}"
    }

    private fun updateListSummary(preference: Preference, newValue: Any?): Boolean {
        val listPreference = preference as ListPreference
        // The new value is mapped to its display label by position: a value at index 2 of the
        // entry values yields entries[2].
        val prefIndex = listPreference.findIndexOfValue(newValue as String)
        val summary = listPreference.entries[prefIndex]
        Timber.i("AskEnvisionSettingsFragment.onCreatePreferences: $newValue $summary")
        listPreference.summary = "${getString(R.string.current_selection)} $summary"
        // Returning true lets the preference store the new value; false would reject the change.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        v.setBackgroundColor(resources.getColor(R.color.settings_background))
        return v
    }
}
