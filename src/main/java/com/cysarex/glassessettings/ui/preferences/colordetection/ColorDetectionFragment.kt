/*
 * Shows a radio group of colour detection choices through BaseGlassesFragment, built with the
 * given layout and binding factory. Once the view exists, it routes every selection change to
 * onCheckedChanged, which switches on the id of the checked button.
 */
package com.cysarex.glassessettings.ui.preferences.colordetection

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.ColorDetectionFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class ColorDetectionFragment : BaseGlassesFragment<ColorDetectionFragmentBinding>(
    R.layout.color_detection_fragment,
    ColorDetectionFragmentBinding::bind

) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A method reference is passed, so each later change in the group reaches onCheckedChanged
        // with the new button id.
        binding.radioGroup.setOnCheckedChangeListener(this::onCheckedChanged)
    }

    /**
     * checkedId is the newly checked button's id, or -1 when the group's selection is cleared, and
     * -1 matches no branch.
     */
    private fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbClosestColor -> {
            }
            R.id.rbClosestColor -> {
            }
            R.id.rbColorHistogram -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
