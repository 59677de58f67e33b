/*
 * Shows the shared fragment_tutorial layout through BaseGlassesFragment, passing the layout id and
 * binding factory, with nothing specific to this screen.
 */
package com.cysarex.glassessettings.ui.preferences.help

import android.os.Bundle
import android.view.View
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentTutorialBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class TroubleshootingFragment :
    BaseGlassesFragment<FragmentTutorialBinding>(R.layout.fragment_tutorial, FragmentTutorialBinding::bind) {

    /**
     * Delegates straight to the base class, so all view setup happens there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
