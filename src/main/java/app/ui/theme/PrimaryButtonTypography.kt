package app.ui.theme

import androidx.compose.ui.unit.TextUnit

/**
 * Typography styles used in the PrimaryButton.
 *
 * @property fontFamily font family
 * @property fontSize font size
 */
data class PrimaryButtonTypography private constructor(
    val fontFamily: Int?,
    val fontSize: TextUnit
)
