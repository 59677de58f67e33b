/*
 * Shows a language list in a full-screen bottom sheet whose title, Done menu, auto-dismiss flag
 * and done callback come from a pojo held by the activity-scoped view model. Selections arrive
 * from the same view model and either reach the callback at once or wait for the Done menu action.
 * The pojo must be observed before any selection or menu action, since reading the unset lateinit
 * field throws.
 */
package com.cysarex.envisionai.capture.text.language_list

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment
import language.list.LanguageListPojo
import language.list.LanguageListViewModel
import logging.AppLog
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LanguageListBottomSheetFragment : GenericBottomSheetFullScreenContainerFragment() {
    private val viewModel: LanguageListViewModel by activityViewModel()
    private lateinit var languageListPojo: LanguageListPojo
    /**
     * Stays empty until a selection arrives, so Done pressed first passes an empty string.
     */
    private var selectedLanguage: String = ""

    override fun createContentFragment(): Fragment {
        return LanguageListFragment()
    }

    override fun onBackRequested() {
        dismissAllowingStateLoss()
    }

    override fun onMenuActionSelected() {
        with(languageListPojo) {
            onDoneBtnCallback.invoke(selectedLanguage)
        }
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getLanguageListPojo().observe(viewLifecycleOwner) {
            when {
                it != null -> {
                    languageListPojo = it
                    updateHeader()
                }

                else -> {
                    // A null pojo is only logged and the field stays unset.
                    AppLog.logError(
                        IllegalStateException("LanguageListPojo Cannot be null"),
                        "LanguageListBottomSheetFragment.onViewCreated: "
                    )
                }
            }
        }
        viewModel.getSelectedLanguage().observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let {
                selectedLanguage = it
                // With autoDismiss, the sheet closes on the first selection without waiting for
                // Done.
                if (languageListPojo.autoDismiss) {
                    languageListPojo.onDoneBtnCallback(selectedLanguage)
                    dismiss()
                }
            }
        }
    }

    private fun updateHeader() {
        setToolbarTitle(languageListPojo.headingText)
        inflateToolbarMenu(languageListPojo.showDoneBtn)
    }
}
