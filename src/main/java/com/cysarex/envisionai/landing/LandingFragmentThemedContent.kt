/*
 * Wraps the landing content in EnvisionTheme, passing the possibly null darkTheme unchanged, and
 * builds a new content holder per composition.
 */
package com.cysarex.envisionai.landing

import androidx.compose.runtime.Composable
import com.cysarex.common.theme.EnvisionTheme

internal class LandingFragmentThemedContent(
    private val darkTheme: Boolean?,
    private val fragment: LandingFragment
) {
    @Composable
    fun composeThemedContent() {
        EnvisionTheme(darkTheme) {
            LandingFragmentContent(fragment).composeContent()
        }
    }
}
