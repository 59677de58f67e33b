/*
 * Shows the document reader's preference screen from an XML resource and wires up its entries. One
 * entry runs a callback the host supplies, and two boolean switches report their new state to
 * analytics. The reader language entry opens a bottom-sheet language picker through a view model
 * shared with the activity. The chosen code is saved to default shared preferences and shown in
 * the entry's summary. setTtsCallback must be called before the read entry is tapped.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.languageutils.OfflineLanguageHandler
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.capture.text.language_list.LanguageListBottomSheetFragment
import language.list.LanguageListPojo
import language.list.LanguageListViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.cysarex.envisionai.R
import java.util.Locale

class ReaderSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Activity-scoped view model; showLanguageList hands it the picker data just before the bottom
     * sheet is shown.
     */
    private val viewModel: LanguageListViewModel by activityViewModel()
    /**
     * Resolved from the activity's Koin scope once the view exists, not at construction.
     */
    private lateinit var ttsHelper: TtsHelper
    private val mixpanel by inject<MixpanelWrapper>()
    /**
     * Lateinit, so tapping the read-document entry before setTtsCallback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ttsCallback: () -> Unit

    fun setTtsCallback(callback: () -> Unit) {
        this.ttsCallback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ttsHelper = requireActivity().activityScope().value.get()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_document_reader, rootKey)

        findPreference<Preference>(getString(R.string.pref_key_document_reader_read_document))?.setOnPreferenceClickListener {
            ttsCallback()
            // Returning true marks the click as handled.
            return@setOnPreferenceClickListener true
        }

        findPreference<SeekBarPreference>(getString(R.string.pref_key_document_reader_reading_rate))?.showSeekBarValue = true

        findPreference<Preference>(getString(R.string.pref_key_instant_text_model))?.setOnPreferenceChangeListener { _, newValue ->
            val status = if (newValue as Boolean) "offline" else "online"
            mixpanel.trackWithProperty("Instant Text Preference Change", "status", status)
            return@setOnPreferenceChangeListener true
        }

        findPreference<Preference>(getString(R.string.pref_key_language_detect_model))?.setOnPreferenceChangeListener { _, newValue ->
            val status = if (newValue as Boolean) "on" else "off"
            mixpanel.trackWithProperty("Language Detection Preference Change", "status", status)
            return@setOnPreferenceChangeListener true
        }

        val preferenceChange = findPreference<Preference>(getString(R.string.pref_key_files_reader_language))
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Falls back to the device locale's language when no code is stored; for example, a fresh
        // install on a French device yields "fr".
        val languageCode = sharedPrefs.getString(
            SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE.key,
            Locale.getDefault().language
        )
        // A var captured by the click lambda and the Done callback, so a pick in the sheet also
        // changes the code passed to getLanguages on the next tap.
        var language = OfflineLanguageHandler.getLanguage(languageCode!!)
        preferenceChange?.summary = getString(R.string.language_s, language.localName)

        preferenceChange?.setOnPreferenceClickListener {
            val languageList = OfflineLanguageHandler.getLanguages(language.languageCode)
            val headingText = getString(R.string.choose_reader_language)

            // The list data goes to the view model before the sheet is created, so it is already
            // in place when the sheet appears.
            viewModel.showLanguageList(
                LanguageListPojo(
                    languageList = languageList,
                    headingText = headingText,
                    onDoneBtnCallback = { langCode ->
                        if (langCode.isNotBlank()) {
                            language = OfflineLanguageHandler.getLanguage(langCode)
                            Toast.makeText(
                                context,
                                getString(R.string.translation_target_s, language.localName),
                                Toast.LENGTH_SHORT
                            ).show()
                            mixpanel.trackWithProperty(
                                "Instant Text Language Change",
                                "language",
                                langCode
                            )
                            // apply commits asynchronously but updates the in-memory value at
                            // once, so a later read of the default preferences sees the new code.
                            PreferenceManager.getDefaultSharedPreferences(requireContext())
                                .edit()
                                .putString(
                                    SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE.key,
                                    langCode
                                )
                                .apply()
                            // preferenceChange is non-null here because this listener was attached
                            // through it.
                            preferenceChange.summary =
                                getString(R.string.language_s, language.localName)
                        }
                    },
                    autoDismiss = true,
                )
            )
            // A new sheet instance is created and shown on each tap, tagged "bottomSheet".
            val dialogFragment = LanguageListBottomSheetFragment()
            dialogFragment.show(
                parentFragmentManager,
                "bottomSheet"
            )
            true
        }
    }
}
