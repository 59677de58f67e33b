/*
 * Shows the same tutorial layout and binding as the FAQ screen, with no behavior beyond what the
 * base fragment provides.
 */
package com.cysarex.glassessettings.ui.settings.help

import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentTutorialBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class TroubleshootingFragment : BaseGlassesFragment<FragmentTutorialBinding>(
    layoutId = R.layout.fragment_tutorial,
    viewBindingFactory = FragmentTutorialBinding::bind
)
