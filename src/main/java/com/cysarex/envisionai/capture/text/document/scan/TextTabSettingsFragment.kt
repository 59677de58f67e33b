/*
 * Text tab settings screen built from a preferences resource. Two switch preferences only report
 * their changes to analytics and always accept the new value. The offline language preference
 * shows the stored language in its summary. Clicking it opens a language list bottom sheet, whose
 * data goes through the activity-scoped LanguageListViewModel along with a listener. That listener
 * stores the pick and refreshes the summary. The code and language object live in local variables
 * shared by the click handler and the listener, so each pick changes what the next list is built
 * from.
 */
package com.cysarex.envisionai.capture.text.document.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.resources2.ColorIds
import app.resources2.StringIds
import app.resources2.StyleIds
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.languageutils.OfflineLanguageHandler
import com.cysarex.envisionai.capture.text.language_list.LanguageListBottomSheetFragment
import language.list.LanguageListPojo
import language.list.LanguageListViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

class TextTabSettingsFragment : PreferenceFragmentCompat() {

    private val mixpanel by inject<MixpanelWrapper>()
    private val viewModel by activityViewModel<LanguageListViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view.setBackgroundColor(resources.getColor(ColorIds.settingsBackground))

        return view
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(StringIds.textTabPreferences, rootKey)

        // If the key is not in the inflated resource, the safe call skips it and no listener is
        // attached.
        findPreference<androidx.preference.Preference>(
            getString(StyleIds.instantTextPreferenceKey)
        )
            ?.onPreferenceChangeListener =
            androidx.preference.Preference.OnPreferenceChangeListener { _, newValue ->
                mixpanel.trackWithProperty(
                    "Instant Text Preference Change",
                    "status",
                    if (newValue as Boolean) "offline" else "online"
                )
                true
            }

        findPreference<androidx.preference.Preference>(
            getString(StyleIds.languageDetectionPreferenceKey)
        )
            ?.onPreferenceChangeListener =
            androidx.preference.Preference.OnPreferenceChangeListener { _, newValue ->
                mixpanel.trackWithProperty(
                    "Language Detection Preference Change",
                    "status",
                    if (newValue as Boolean) "on" else "off"
                )
                true
            }

        // With nothing stored, this falls back to the device locale's language. For example, an
        // English-locale device starts with "en".
        var languageCode =
            PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(
                SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE.key,
                Locale.getDefault().language
            )!!
        var langPojo = OfflineLanguageHandler.getLanguage(languageCode)

        val languagePreference =
            findPreference<androidx.preference.Preference>(getString(StyleIds.offlineLanguagePreferenceKey))
        languagePreference?.summary = getString(StyleIds.offlineLanguageSummary, langPojo.localName)
        languagePreference?.setOnPreferenceClickListener {
            // languageCode is read when the preferences are created. Later picks update it,
            // along with langPojo and storage.
            val languages = OfflineLanguageHandler.getLanguages(languageCode)
            val title = getString(StyleIds.offlineLanguageListTitle)
            // Blank selections are ignored, leaving the code, the summary and storage unchanged.
            val listener: (String) -> Unit = {
                if (it.isNotBlank()) {
                    langPojo = OfflineLanguageHandler.getLanguage(it)
                    languageCode = it
                    Toast.makeText(
                        context,
                        getString(StyleIds.offlineLanguageSelected, langPojo.localName),
                        Toast.LENGTH_SHORT
                    ).show()
                    mixpanel.trackWithProperty("Instant Text Language Change", "language", it)

                    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    val editor = sharedPrefs.edit()
                    // commit() writes synchronously, so the new code is stored before the summary
                    // is updated.
                    editor.putString(
                        SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE.key,
                        it
                    ).commit()

                    // languagePreference is not null here, because this listener can only be set
                    // through the safe call on it.
                    languagePreference.summary = getString(StyleIds.offlineLanguageSummary, langPojo.localName)
                }
            }
            // The list data goes to the shared view model rather than to the sheet, which is
            // created with no arguments.
            viewModel.showLanguageList(LanguageListPojo(languages, title, listener, true))
            val sheet = LanguageListBottomSheetFragment()
            sheet.show(parentFragmentManager, "bottomSheet")
            // Returning true marks the click as handled.
            true
        }
    }
}
