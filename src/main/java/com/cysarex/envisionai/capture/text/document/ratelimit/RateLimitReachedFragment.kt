/*
 * Tells the user a rate limit was reached, names the current offline OCR language, and offers two
 * actions. The primary button opens a language list sheet. A non-blank code chosen there is shown
 * in a toast, tracked as an analytics event and saved under OFFLINE_LANGUAGE_CODE. The secondary
 * button only runs the dismissCallback passed in by the host. The language list goes to the sheet
 * through an activity-scoped view model, so it is set before the sheet is shown.
 */
package com.cysarex.envisionai.capture.text.document.ratelimit

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.languageutils.OfflineLanguageHandler
import com.cysarex.envisionai.R
import com.cysarex.envisionai.capture.text.language_list.LanguageListBottomSheetFragment
import com.cysarex.envisionai.databinding.FragmentRateLimitReachedBinding
import language.list.LanguageListPojo
import language.list.LanguageListViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

class RateLimitReachedFragment(
    private val dismissCallback: () -> Unit = {}
) : ViewBindingFragment<FragmentRateLimitReachedBinding>(
    R.layout.fragment_rate_limit_reached, FragmentRateLimitReachedBinding::bind
) {
    // injected by Koin
    private val sharedPreferencesHelper by inject<SharedPreferencesHelper>()
    private val mixpanelWrapper by inject<MixpanelWrapper>()
    // Scoped to the activity, so every fragment of the same activity gets this same instance.
    private val languageListViewModel by activityViewModel<LanguageListViewModel>()

    private fun onLanguageButtonClick(view: View) {
        // With nothing saved, the device locale's language code is used. For example, a French
        // default locale yields "fr".
        val languageCode = sharedPreferencesHelper.getString(SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE, Locale.getDefault().language)
        var currentLanguage = OfflineLanguageHandler.getLanguage(languageCode)
        val languagePojo = LanguageListPojo(
            languageList = OfflineLanguageHandler.getLanguageList(languageCode),
            headingText = getString(R.string.OfflineOCRFragment_bottomSheet_title_languageListBottomSheet),
            onDoneBtnCallback = { langCode ->
                if (langCode.isNotBlank()) {
                    // This runs only for a non-blank code from the sheet, so a blank result leaves
                    // the saved language and the analytics unchanged.
                    currentLanguage = OfflineLanguageHandler.getLanguage(langCode)
                    Toast.makeText(
                        context,
                        getString(R.string.OfflineOCRFragment_text_languageChangedTo, currentLanguage.localName),
                        Toast.LENGTH_SHORT
                    ).show()
                    mixpanelWrapper.trackWithProperty(
                        eventName = "Instant Text Language Change",
                        key = "language",
                        value = langCode
                    )
                    // Saving here lets the next button click and the next onViewCreated read the
                    // new code.
                    sharedPreferencesHelper.putString(SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE, langCode)
                }
            },
            autoDismiss = true
        )
        // The sheet is built with no arguments, so the pojo goes through the shared view model,
        // and it must be set before show.
        languageListViewModel.setLanguageListData(languagePojo)
        val languageListBottomSheetFragment = LanguageListBottomSheetFragment()
        languageListBottomSheetFragment.show(
            parentFragmentManager,
            "bottomSheet"
        )
    }

    private fun onDismissButtonClick(view: View) {
        // With the default empty lambda, this button does nothing.
        dismissCallback.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unlike the click handler, this falls back to the locale's display name rather than its
        // code. A saved code is shown by its language name.
        val savedCode = sharedPreferencesHelper.getString(SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE, "")
        val currentLang = if (savedCode.isNullOrBlank()) Locale.getDefault().displayLanguage else OfflineLanguageHandler.getLanguage(savedCode).localName

        binding.apply {
            messageText.text = getString(R.string.RateLimitReachedFragment_description, currentLang)
            // The method references receive the clicked View, which both handlers ignore.
            primaryButton.setOnClickListener(::onLanguageButtonClick)
            secondaryButton.setOnClickListener(::onDismissButtonClick)
        }
    }
}
