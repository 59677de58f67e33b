package app.ui.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Colors used in Stripe UIs.
 *
 * @property component color that goes behind components
 * @property componentBorder border color used around UI components
 * @property componentDivider color used for dividers in-between UI components
 * @property onComponent color of text and icons that go on top of [component]
 * @property subtitle color for subtitles
 * @property textCursor color of the text cursor
 * @property placeholderText color for placeholders inside text fields
 * @property appBarIcon color of icons in the app bar
 * @property materialColors colors for Material components
 */
data class StripeColors private constructor(
    val component: Color,
    val componentBorder: Color,
    val componentDivider: Color,
    val onComponent: Color,
    val subtitle: Color,
    val textCursor: Color,
    val placeholderText: Color,
    val appBarIcon: Color,
    val materialColors: Colors
)
