/*
 * Shows the first pairing step, which tells the user to attach the frame. It moves on only after
 * the host activity reports that the required permissions are granted.
 */
package com.cysarex.glassessettings.ui.pairing.steps

import android.os.Bundle
import android.view.View
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.ui.pairing.steps.base.BaseStepFragment
import logging.AppLog
import org.koin.android.ext.android.inject
import resources.PairingDrawableId
import resources.PairingStringId

class AttachFrameFragment : BaseStepFragment() {

    private val mixpanelWrapper: MixpanelWrapper by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.debug("AttachFrameFragment.onViewCreated: ")
        setHeading(PairingStringId.HeadingAttachFrame)
        setTitle(PairingStringId.TitleAttachHardwareFrame)
        setHelpText(PairingStringId.AttachHardwareMessage)
        showMessage(PairingStringId.Attach)
        setIllustration(PairingDrawableId.pass)
    }

    override fun onHelpClick() {
        // Help opens the link behind the introduction message string.
        openLink(PairingStringId.IntroductionMessage)
    }

    /**
     * A false result means a permission dialog has just been launched. The step stays where it is,
     * and the user must press Next again after granting. The analytics event is recorded only when
     * the step actually advances.
     */
    override fun onNextClick() {
        if (viewPagerActivity.requestPermission()) {
            mixpanelWrapper.track("Pairing Step 2")
            viewPagerActivity.goToNextStep()
        }
    }

    companion object {
        fun create(): AttachFrameFragment {
            return AttachFrameFragment()
        }
    }
}
