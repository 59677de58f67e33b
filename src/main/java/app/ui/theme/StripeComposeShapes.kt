package app.ui.theme

import androidx.compose.material.Shapes
import androidx.compose.ui.unit.Dp

/**
 * Shapes used in Compose UI components.
 *
 * @property borderStrokeWidth default stroke width of a Compose UI component.
 * @property borderStrokeWidthSelected stroke width of a Compose UI component when selected.
 * @property material Compose Material shapes.
 */
data class StripeComposeShapes private constructor(
    val borderStrokeWidth: Dp,
    val borderStrokeWidthSelected: Dp,
    val material: Shapes
)
