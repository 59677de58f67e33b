/*
 * Passes each click callback on to the landing fragment's language-change handler.
 */
package com.cysarex.envisionai.landing

internal class LanguageButtonClickAction(private val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        fragment.onClickLanguageChangeBtn()
    }
}
