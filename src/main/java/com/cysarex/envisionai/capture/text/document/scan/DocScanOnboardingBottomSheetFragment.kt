/*
 * Hosts the document scan onboarding screen in a full-screen bottom sheet. The content fragment
 * gets two callbacks: one sets the toolbar title, and the other runs the caller's dismiss hook
 * before closing the sheet.
 */
package com.cysarex.envisionai.capture.text.document.scan

import androidx.fragment.app.Fragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment

class DocScanOnboardingBottomSheetFragment(onDismissCallback: () -> Unit = {}) : GenericBottomSheetFullScreenContainerFragment() {
    private val setHeaderTitleCallback: (String) -> Unit = this::setToolbarTitle
    // The caller's hook runs first and the sheet closes after it. The back path at onBackRequested
    // closes the sheet without calling the hook.
    private val dismissCallback: () -> Unit = {
        onDismissCallback()
        dismissBottomSheet()
    }

    override fun onMenuActionSelected() {
        TODO("not implemented")
    }

    override fun onBackRequested() {
        dismissBottomSheet()
    }

    override fun createContentFragment(): Fragment {
        return DocScanOnboardingFragment(dismissCallback, setHeaderTitleCallback)
    }
}
