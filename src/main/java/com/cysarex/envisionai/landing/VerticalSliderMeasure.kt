/*
 * Measures a child with width and height constraints swapped, then reports its size swapped too,
 * for a child drawn rotated a quarter turn.
 */
package com.cysarex.envisionai.landing

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal object VerticalSliderMeasure {
    fun MeasureScope.measureSlider(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val measured = measurable.measure(
            Constraints(
                minWidth = constraints.minHeight,
                maxWidth = constraints.maxHeight,
                minHeight = constraints.minWidth,
                maxHeight = constraints.maxWidth
            )
        )
        return layout(measured.height, measured.width) {
            // Example: a child 300 wide and 40 high gives a 40x300 box, with the child starting at
            // x = -300.
            measured.placeRelative(-measured.width, 0)
        }
    }
}
