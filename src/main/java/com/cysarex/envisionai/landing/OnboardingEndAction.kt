/*
 * Callback that dismisses the held onboarding dialog fragment whenever it is invoked.
 */
package com.cysarex.envisionai.landing

import com.cysarex.envisionai.viewutils.GenericOnboardingDialogFragment

internal class OnboardingEndAction(private val fragment: GenericOnboardingDialogFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.dismiss()
    }
}
