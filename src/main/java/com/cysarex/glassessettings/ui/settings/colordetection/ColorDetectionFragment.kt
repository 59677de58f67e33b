/*
 * Shows the color detection layout and passes each selection change in its option radio group,
 * together with the group and the checked id, to a private handler.
 */
package com.cysarex.glassessettings.ui.settings.colordetection

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.ColorDetectionFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class ColorDetectionFragment : BaseGlassesFragment<ColorDetectionFragmentBinding>(
    layoutId = R.layout.color_detection_fragment,
    viewBindingFactory = ColorDetectionFragmentBinding::bind
) {

    private fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set on each view creation because a recreated view brings a new
        // RadioGroup.
        binding.optionGroup.setOnCheckedChangeListener { group, checkedId ->
            onCheckedChanged(group, checkedId)
        }
    }
}
