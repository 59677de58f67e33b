/*
 * Applies a chosen target language like the source-language callback, but also saves it under
 * TO_LANGUAGE in shared preferences.
 */
package com.cysarex.envisionai.capture.text.document.reader

import com.cysarex.common.SharedPreferencesHelper

internal class TargetLanguageSelectedCallback(private val fragment: DocumentReaderFragment) : (String) -> Unit {
    override fun invoke(langCode: String) {
        // Blank codes are dropped, so neither the stored preference nor the adapter is overwritten
        // with an empty language.
        if (langCode.isNotBlank()) {
            fragment.translateToLang = langCode
            fragment.preferencesHelper.putString(SharedPreferencesHelper.KEY.TO_LANGUAGE, langCode)
            fragment.updateTargetLanguageLabel()
            fragment.pagedListAdapter.setLanguageCodes(
                fragment.translateFromLang,
                fragment.translateToLang
            )
            fragment.restoreRecyclerState()
        }
    }
}
