package com.cysarex.envisionai.landing

import android.os.Bundle
import android.view.View
import com.cysarex.common.ViewBindingFragment
import databinding.FragmentFeatureInfoBinding
import com.cysarex.envisionai.R

/**
 * The defaults serve the system's re-creation, which restores contentString from the saved state;
 * the sheet then replaces this fragment with a new one that has its callback.
 */
class FeatureInfoFragment(
    private val dismissBottomSheet: () -> Unit = {},
    private var contentString: Int = 0
) : ViewBindingFragment<FragmentFeatureInfoBinding>(R.layout.confirm_text, FragmentFeatureInfoBinding::bind) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let { contentString = it.getInt(KEY_CONTENT_STRING, contentString) }
        // contentString is a string resource id, so setText looks up its text rather than showing
        // the number.
        binding.messageText.setText(contentString)
        // The button only dismisses the enclosing sheet.
        binding.actionButton.setOnClickListener { dismissBottomSheet() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTENT_STRING, contentString)
    }

    private companion object {
        const val KEY_CONTENT_STRING = "contentString"
    }
}
