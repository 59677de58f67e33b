/*
 * Inflates the fragment_yir_video_in_progress layout and binds it through
 * FragmentYirVideoInProgressBinding::bind, both handed to ViewBindingFragment; onViewCreated only
 * delegates to the superclass, so the fragment adds no logic of its own.
 */
package com.cysarex.envisionai.preferences.year_in_review

import android.os.Bundle
import android.view.View
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentYirVideoInProgressBinding

class YirVideoInProgressFragment :
    ViewBindingFragment<FragmentYirVideoInProgressBinding>(
        R.layout.fragment_yir_video_in_progress,
        FragmentYirVideoInProgressBinding::bind
    ) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
