/*
 * Shows document scan onboarding inside a host that passes in two callbacks. When the view is
 * created, it sends its localized title to the host's header. The action button calls the dismiss
 * callback. With the default no-op callbacks, neither step has any visible effect.
 */
package com.cysarex.envisionai.capture.text.document.scan

import android.os.Bundle
import android.view.View
import app.binding.FragmentDocScanOnboardingBinding
import app.resources2.LayoutIds2
import app.resources2.StyleIds
import com.cysarex.common.ViewBindingFragment

class DocScanOnboardingFragment(
    private val dismissBottomSheet: () -> Unit = {},
    private val setHeaderTitle: (String) -> Unit = {}
) : ViewBindingFragment<FragmentDocScanOnboardingBinding>(LayoutIds2.fragmentDocScanOnboarding, FragmentDocScanOnboardingBinding::bind) {

    // Only invokes the dismiss callback. Closing the sheet is left to whoever supplied that
    // callback.
    private val onDoneClicked = View.OnClickListener {
        dismissBottomSheet.invoke()
    }

    private fun updateHeaderTitle() {
        setHeaderTitle(getString(StyleIds.docScanOnboardingTitle))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adjust bottom sheet's header title.
        updateHeaderTitle()

        binding.actionButton.setOnClickListener(onDoneClicked)
    }
}
