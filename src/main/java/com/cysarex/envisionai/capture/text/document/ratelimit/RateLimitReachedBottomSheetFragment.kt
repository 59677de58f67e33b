package com.cysarex.envisionai.capture.text.document.ratelimit

import androidx.fragment.app.Fragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment

/**
 * Shows RateLimitReachedFragment in a full-screen bottom sheet. Its dismiss button runs
 * onDismissCallback, but the back action does not. A sheet the system restores has lost the
 * caller's callback, so its dismiss button then only closes it, as back does.
 */
class RateLimitReachedBottomSheetFragment(
    onDismissCallback: (() -> Unit) = {}
) : GenericBottomSheetFullScreenContainerFragment() {

    /**
     * Runs the caller's callback first and then closes the sheet. The content fragment uses it for
     * its dismiss button.
     */
    private val dismissBottomSheet: (() -> Unit) = {
        onDismissCallback()
        dismiss()
    }

    /**
     * Back only closes the sheet and never calls onDismissCallback.
     */
    override fun onBackRequested() {
        dismiss()
    }

    override fun createContentFragment(): Fragment {
        setToolbarTitle(getString(R.string.RateLimitReachedFragment_title))
        return RateLimitReachedFragment(dismissBottomSheet)
    }

    override fun onMenuActionSelected() {
        TODO("not implemented")
    }
}
