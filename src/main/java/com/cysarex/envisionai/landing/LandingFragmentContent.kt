/*
 * Renders landingScreenUi using the fragment's view model and its display and font scale flags,
 * read afresh on each composition.
 */
package com.cysarex.envisionai.landing

import androidx.compose.runtime.Composable

internal class LandingFragmentContent(private val fragment: LandingFragment) {
    @Composable
    fun composeContent() {
        landingScreenUi(
            viewModel = fragment.landingScreenViewModel,
            isDisplayScaled = fragment.isDisplayScaled,
            isFontScaled = fragment.isFontScaled
        )
    }
}
