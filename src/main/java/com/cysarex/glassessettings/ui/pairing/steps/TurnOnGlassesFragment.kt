/*
 * Fills the shared pairing page for the second step: after the base class attaches the adapter and
 * button handlers, it marks step 2 active, sets the heading, title and help-button text, hides the
 * subtitle and shows an illustration.
 */
package com.cysarex.glassessettings.ui.pairing.steps

import android.os.Bundle
import android.view.View
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.ui.pairing.steps.base.BaseStepFragment
import logging.AppLog
import resources.PairingDrawableId

/** Step two: switch the glasses on, so that the next step finds them. */
class TurnOnGlassesFragment : BaseStepFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.debug("TurnOnGlassesFragment.onViewCreated: ")
        // The state defaults to ACTIVE, so the indicator reads step 2 of 4.
        setIndicatorState(2)
        setHeading(R.string.pairing_heading_turn_on)
        setTitle(R.string.pairing_title_turn_on)
        setHelpText(R.string.pairing_help_turn_on)
        hideSubtitle()
        setIllustration(PairingDrawableId.glasses3)
    }

    companion object {
        fun newInstance(): TurnOnGlassesFragment {
            return TurnOnGlassesFragment()
        }
    }
}
