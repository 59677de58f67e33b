package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors to style the PrimaryButton.
 *
 * @property background background color
 * @property border border color
 */
data class PrimaryButtonColors private constructor(
    val background: Color,
    val onBackground: Color,
    val border: Color
)
