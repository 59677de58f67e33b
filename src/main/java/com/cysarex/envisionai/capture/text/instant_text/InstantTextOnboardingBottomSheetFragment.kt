package com.cysarex.envisionai.capture.text.instant_text

import androidx.fragment.app.Fragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment

/**
 * The content fragment receives only these two lambdas, so it can set the toolbar title or dismiss
 * but nothing else. A sheet the system restores has lost the caller's callback, so its button
 * then only closes it.
 */
class InstantTextOnboardingBottomSheetFragment(
    onDismissCallback: () -> Unit = {}
) : GenericBottomSheetFullScreenContainerFragment() {

    override fun createContentFragment(): Fragment {
        return InstantTextOnboardingFragment(dismissBottomSheet, setHeaderTitle)
    }

    override fun onBackRequested() {
        dismiss()
    }

    override fun onMenuActionSelected() {
        TODO("not implemented")
    }

    private val setHeaderTitle: (title: String) -> Unit = { title ->
        setToolbarTitle(title)
    }
    /**
     * Runs the caller's callback first, then dismiss().
     */
    private val dismissBottomSheet: () -> Unit = {
        onDismissCallback()
        dismiss()
    }
}
