/*
 * Shows a full-screen bottom sheet that lists offline languages and hands the chosen one back to
 * the caller through a callback. The list, heading and callback arrive through the constructor.
 * The content fragment built by createContentFragment receives the list and reports each pick,
 * which the sheet stores and forwards. The done button forwards the stored pick as well, while
 * cancel forwards nothing.
 */
package com.cysarex.envisionai.capture.text.language_list

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment
import languages.LanguageItem

class OfflineLanguageListBottomSheetFragment(
    private val languageList: List<LanguageItem> = emptyList(),
    private val headingText: String = "",
    private val onDoneBtnCallback: (selectedLanguage: String) -> Unit = {},
) : GenericBottomSheetFullScreenContainerFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet restored by the system has lost its list and its caller's callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    private val viewCache = mutableMapOf<Int, View>()
    // Last language picked in the list; onDoneClicked passes this value to the callback.
    private var selectedLanguage: String = ""

    override fun createContentFragment(): Fragment {
        return LanguageListFragment().apply {
            // Picking a language reports it right away and closes the sheet
            setOnLanguageSelectedCallback {
                this@OfflineLanguageListBottomSheetFragment.selectedLanguage = it
                onDoneBtnCallback(this@OfflineLanguageListBottomSheetFragment.selectedLanguage)
                this@OfflineLanguageListBottomSheetFragment.B2()
            }
            setLanguageList(this@OfflineLanguageListBottomSheetFragment.languageList)
        }
    }

    override fun onDoneClicked() {
        onDoneBtnCallback(selectedLanguage)
        B2()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The heading comes from the constructor, so it is set again on each newly created view.
        setHeadingText(headingText)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCancelClicked() {
        C2()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
