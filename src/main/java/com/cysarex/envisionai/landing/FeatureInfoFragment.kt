package com.cysarex.envisionai.landing

import android.os.Bundle
import android.view.View
import com.cysarex.common.ViewBindingFragment
import databinding.FragmentFeatureInfoBinding
import com.cysarex.envisionai.R

class FeatureInfoFragment(
    private val dismissBottomSheet: () -> Unit,
    private val contentString: Int
) : ViewBindingFragment<FragmentFeatureInfoBinding>(R.layout.confirm_text, FragmentFeatureInfoBinding::bind) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // contentString is a string resource id, so setText looks up its text rather than showing
        // the number.
        binding.messageText.setText(contentString)
        // The button only dismisses the enclosing sheet.
        binding.actionButton.setOnClickListener { dismissBottomSheet() }
    }
}
