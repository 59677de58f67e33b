package com.cysarex.envisionai.capture.text.instant_text

import android.os.Bundle
import android.view.View
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.databinding.FragmentInstantTextOnboardingBinding
import resources.LayoutIds
import resources.StringIds

/**
 * Both callbacks come from the containing bottom sheet and are kept for this fragment's whole
 * life. The no-op defaults serve only the system's re-creation; the sheet then replaces this
 * fragment with one that has its callbacks.
 */
class InstantTextOnboardingFragment(
    private val dismissBottomSheet: () -> Unit = {},
    private val setHeaderTitle: (title: String) -> Unit = {}
) : ViewBindingFragment<FragmentInstantTextOnboardingBinding>(
    LayoutIds.fragmentInstantTextOnboarding,
    FragmentInstantTextOnboardingBinding::bind
) {

    private fun updateHeaderTitle() {
        val title = getString(StringIds.instantTextOnboardingTitle)
        setHeaderTitle.invoke(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called from onViewCreated because getString needs the fragment attached to a context.
        updateHeaderTitle()
        binding.actionButton.setOnClickListener { dismissBottomSheet.invoke() }
    }
}
