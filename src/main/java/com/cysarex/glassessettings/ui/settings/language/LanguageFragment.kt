/*
 * Hosts a settings screen built from the language_fragment layout through BaseGlassesFragment.
 * After the base class's view setup runs, every checked change on the radio group is forwarded,
 * with the group and the checked id as given, to a private handler in this class.
 */
package com.cysarex.glassessettings.ui.settings.language

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.cysarex.glassessettings.databinding.LanguageFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import resources.LayoutIds

class LanguageFragment : BaseGlassesFragment<LanguageFragmentBinding>(
    LayoutIds.language_fragment,
    LanguageFragmentBinding::bind,
) {
    private fun onRadioGroupChecked(group: RadioGroup, checkedId: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onRadioGroupChecked(
                group,
                checkedId,
            )
        }
    }
}
