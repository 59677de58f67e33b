/*
 * Reuses the fragment_tutorial layout and its generated binding, handing both to
 * BaseGlassesFragment, and adds no behaviour of its own.
 */
package com.cysarex.glassessettings.ui.preferences.help

import android.os.Bundle
import android.view.View
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentTutorialBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class FaqFragment :
    BaseGlassesFragment<FragmentTutorialBinding>(R.layout.fragment_tutorial, FragmentTutorialBinding::bind) {

    /**
     * Only calls the base class, so any view setup comes from BaseGlassesFragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
