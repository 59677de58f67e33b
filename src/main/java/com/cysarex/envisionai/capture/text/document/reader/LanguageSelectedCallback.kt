/*
 * Applies a chosen source language to the fragment: blank codes are ignored; otherwise it updates
 * the label, passes both language codes to the page adapter and restores the list state.
 */
package com.cysarex.envisionai.capture.text.document.reader

private class LanguageSelectedCallback(private val fragment: DocumentReaderFragment) : (String) -> Unit {
    override fun invoke(langCode: String) {
        if (langCode.isNotBlank()) {
            fragment.translateFromLang = langCode
            fragment.updateSourceLanguageLabel()
            fragment.pagedListAdapter.setLanguageCodes(
                fragment.translateFromLang,
                fragment.translateToLang
            )
            fragment.restoreRecyclerState()
        }
    }
}
