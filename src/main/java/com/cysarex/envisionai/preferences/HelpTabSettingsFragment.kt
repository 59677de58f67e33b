/*
 * Builds the help-tab settings screen from an XML preference resource and wires each entry to an
 * action: in-app navigation through generated directions, opening web pages, a share chooser, a
 * consent dialog, analytics events, or a night-mode switch that restarts the host activity. The
 * year-in-review entry first lists a per-user cloud storage folder while a dialog is shown, then
 * picks its destination by whether any file was found. The offline-language entry puts a language
 * list and a selection callback into a view model scoped to the activity, then shows a bottom
 * sheet. The callback saves the chosen code to default shared preferences and refreshes the
 * summary.
 */
package com.cysarex.envisionai.preferences

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.languageutils.OfflineLanguageHandler
import com.cysarex.envisionai.capture.text.language_list.LanguageListBottomSheetFragment
import com.cysarex.envisionai.datacollectionconsent.DataConsentDialogFragment
import app.common.LinkOpener
import config.AppConfig
import language.list.LanguageListPojo
import language.list.LanguageListViewModel
import logging.AppLog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.resources2.ColorIds
import app.resources2.DialogHelper
import app.resources2.StringIds
import resources.XmlIds
import java.util.Locale

class HelpTabSettingsFragment : PreferenceFragmentCompat() {
    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val firebaseAuth = FirebaseAuth.getInstance()
    private val firebaseStorage = FirebaseStorage.getInstance()
    /**
     * The storage path is fixed when the fragment is constructed, using the signed-in user's uid
     * at that moment, so a later sign-in does not change it.
     */
    private val yearInReviewRef = firebaseStorage.getReference("yearInReviewAudioFiles/${firebaseAuth.uid}/")

    /**
     * Scoped to the activity rather than this fragment, so other fragments in the same activity
     * get this same instance.
     */
    private val sheetViewModel: LanguageListViewModel by activityViewModel()

    /**
     * Assigned in onCreatePreferences and used later by the year-in-review click handler.
     */
    private lateinit var dialogProvider: DialogHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps the view built by the superclass and only sets its background colour.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            setBackgroundColor(this@HelpTabSettingsFragment.resources.getColor(ColorIds.settingsBackground))
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before any findPreference call; a key missing from the resource yields null,
        // and the safe call then skips that wiring.
        setPreferencesFromResource(XmlIds.helpTabPreferences, rootKey)
        dialogProvider = DialogHelper(requireContext())

        findPreference<Preference>("read_tutorial")?.setOnPreferenceClickListener {
            LinkOpener.openInCustomTab(requireContext(), "https://support.helpdesk.example/hc/en-us/categories/4405655070609-Tutorials-")
            mixpanelWrapper.trackWithProperty("Read Tutorials", "status", "success")
            // Returning true marks the click as handled.
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>("give_feedback")?.setOnPreferenceClickListener {
            findNavController().navigate(PreferencesDirections.actionToGiveFeedback(null))
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>("request_call")?.apply {
            setOnPreferenceClickListener {
                findNavController().navigate(PreferencesDirections.actionToRequestCall(null))
                return@setOnPreferenceClickListener true
            }
            // Hidden unconditionally after wiring, whatever the XML says; the listener stays
            // attached.
            isVisible = false
        }

        findPreference<Preference>("tts")?.setOnPreferenceClickListener {
            findNavController().navigate(PreferencesDirections.actionToTts())
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>("color_list")?.setOnPreferenceClickListener {
            findNavController().navigate(PreferencesDirections.actionToColorList())
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>("account")?.setOnPreferenceClickListener {
            findNavController().navigate(PreferencesDirections.actionToAccount())
            return@setOnPreferenceClickListener true
        }

        val supportPreference = findPreference<Preference>("support_envision")
        supportPreference?.setOnPreferenceClickListener {
            LinkOpener.openUrl(requireContext(), AppConfig.getInstance().getLocalizedDonationURLWithAnchor())
            return@setOnPreferenceClickListener true
        }
        // This only ever makes the entry visible; in other builds it keeps the visibility set in
        // the XML.
        if (AppConfig.getInstance().isGooglePlayStoreBuild() && supportPreference != null) {
            supportPreference.isVisible = true
        }

        findPreference<Preference>("about")?.setOnPreferenceClickListener {
            findNavController().navigate(PreferencesDirections.actionToAbout())
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>("more_features")?.setOnPreferenceClickListener {
            findNavController().navigate(PreferencesDirections.actionToMoreFeatures())
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>("year_in_review")?.apply {
            setOnPreferenceClickListener {
                // Keep a dialog up while the user's year-in-review files are listed
                val dialog = dialogProvider.showCustomViewDialog()
                // Asks for at most one item, which is enough to tell an empty folder from a
                // non-empty one.
                yearInReviewRef.list(1).addOnSuccessListener {
                    // Both the success and failure paths dismiss the dialog before navigating, so
                    // it never stays open over the next screen.
                    dialog.dismiss()
                    AppLog.log("HelpTabSettingsFragment.onCreatePreferences: list yir Firebase storage $it")
                    // Example: one file found gives the year-in-review screen, zero files give the
                    // unavailable screen.
                    if (it.items.size > 0) {
                        findNavController().navigate(PreferencesDirections.actionToYearInReview())
                    } else {
                        findNavController().navigate(PreferencesDirections.actionToYearInReviewUnavailable())
                    }
                }.addOnFailureListener {
                    dialog.dismiss()
                    // A failed listing is handled the same way as an empty folder.
                    findNavController().navigate(PreferencesDirections.actionToYearInReviewUnavailable())
                }
                return@setOnPreferenceClickListener true
            }
            // Hidden after wiring, like request_call.
            isVisible = false
        }

        findPreference<Preference>("share")?.setOnPreferenceClickListener {
            // The localized share message is followed by a space and the store link.
            val urlText = "${getString(StringIds.shareMessage)} https://play.google.com/store/apps/details?id=com.cysarex.envisionai"
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, urlText)
                type = "text/plain"
            }
            // Passing null as the chooser title leaves the platform default in place.
            startActivity(Intent.createChooser(shareIntent, null))
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>("release_notes")?.setOnPreferenceClickListener {
            LinkOpener.openInCustomTab(
                requireContext(),
                getString(StringIds.releaseNotesUrl)
            )
            mixpanelWrapper.trackWithProperty("Whats New", "status", "success")
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>("summer_time")?.apply {
            setOnPreferenceClickListener {
                LinkOpener.openUrl(requireContext(), getString(StringIds.summerTimeUrl))
                return@setOnPreferenceClickListener true
            }
            // Hidden after wiring, like request_call.
            isVisible = false
        }

        findPreference<SwitchPreferenceCompat>("dark_mode")?.setOnPreferenceChangeListener { _, newValue ->
            if (newValue as Boolean) {
                // setDefaultNightMode is app-wide, so the choice affects every activity, not just
                // this screen.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            // Restart the activity so the new night mode is applied
            activity?.intent?.run {
                // Reuses the intent that launched the current activity; the flag suppresses the
                // transition when it is started again.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // If the fragment is detached, activity is null, nothing restarts, and the
                // listener still returns true.
                activity?.finish()
                startActivity(this)
            }
            // Returning true lets the switch store the new value.
            return@setOnPreferenceChangeListener true
        }

        findPreference<Preference>(getString(StringIds.instantTextOfflineKey))?.setOnPreferenceChangeListener { _, newValue ->
            return@setOnPreferenceChangeListener true.also {
                mixpanelWrapper.trackWithProperty("Instant Text Preference Change", "status", if (newValue as Boolean) "offline" else "online")
            }
        }

        findPreference<Preference>(getString(StringIds.languageDetectionKey))?.setOnPreferenceChangeListener { _, newValue ->
            return@setOnPreferenceChangeListener true.also {
                // Logs "on" or "off" and lets the change through.
                mixpanelWrapper.trackWithProperty("Language Detection Preference Change", "status", if (newValue as Boolean) "on" else "off")
            }
        }

        findPreference<Preference>(getString(StringIds.dataConsentKey))?.setOnPreferenceClickListener {
            val dialogInstance = DataConsentDialogFragment().apply {
                // Registers an empty dismiss callback, so dismissing the dialog triggers no
                // further action here.
                setOnDismissCallback {}
            }
            dialogInstance.show(parentFragmentManager, "dataconsent")
            return@setOnPreferenceClickListener true
        }

        val offlineLanguagePreference = findPreference<Preference>(getString(StringIds.offlineLanguageKey))
        var langCode: String? =
            PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE.key, Locale.getDefault().language)
        // Resolved once here for the initial summary; the callback below replaces it after each
        // selection.
        var langPojo = OfflineLanguageHandler.getLanguage(langCode!!)
        offlineLanguagePreference?.run {
            summary = getString(StringIds.offlineLanguageSummary, langPojo.name)
            // langCode and langPojo are local vars captured by this listener, so each later click
            // builds the list from the most recently chosen code.
            setOnPreferenceClickListener { _ ->
                sheetViewModel.setLanguageListData(
                    LanguageListPojo(
                        OfflineLanguageHandler.getLanguageList(langCode!!),
                        getString(StringIds.selectLanguageTitle),
                        { code ->
                            if (code.isNotBlank()) {
                                // Blank codes are ignored, leaving the stored code, summary and
                                // analytics unchanged.
                                langCode = code
                                langPojo = OfflineLanguageHandler.getLanguage(code)
                                Toast.makeText(this@HelpTabSettingsFragment.context, getString(StringIds.offlineLanguageChanged, langPojo.name), Toast.LENGTH_SHORT).show()
                                mixpanelWrapper.trackWithProperty("Instant Text Language Change", "language", code)
                                // apply writes asynchronously, and the next click reads langCode
                                // from memory rather than from preferences.
                                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                                    .putString(SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE.key, code).apply()
                                // Refreshes the visible summary in place, so the new language
                                // shows without rebuilding the screen.
                                summary = getString(StringIds.offlineLanguageSummary, langPojo.name)
                            }
                        },
                        true
                    )
                )

                // The language data is placed in the shared view model before the sheet is shown.
                LanguageListBottomSheetFragment().show(parentFragmentManager, "bottomSheet")
                return@setOnPreferenceClickListener true
            }
        }
    }
}
