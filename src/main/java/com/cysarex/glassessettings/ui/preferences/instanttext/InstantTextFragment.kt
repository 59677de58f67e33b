/*
 * Shows the instant text layout and listens to its radio group, forwarding the group and each new
 * checked id to onRadioGroupChecked.
 */
package com.cysarex.glassessettings.ui.preferences.instanttext

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.InstantTextFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class InstantTextFragment :
    BaseGlassesFragment<InstantTextFragmentBinding>(
        R.layout.instant_text_fragment,
        InstantTextFragmentBinding::bind
    ) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// RadioGroup passes the checked button's id as the second argument, or -1 when the check
		// is cleared.
		binding.radioGroup.setOnCheckedChangeListener { radioGroup, i ->
			onRadioGroupChecked(radioGroup, i)
		}
	}

	// The selected option is not acted on.
	private fun onRadioGroupChecked(radioGroup: RadioGroup?, checked: Int) {
	}
}
