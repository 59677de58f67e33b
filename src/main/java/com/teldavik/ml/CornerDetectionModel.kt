/*
 * Carries one frame's detected rectangle, guidance commands and whether tracking had enough
 * samples.
 */
package com.teldavik.ml

import android.graphics.RectF

data class CornerDetectionModel(
    val rect: RectF,
    val commands: List<CornerDetection.COMMANDS>,
    val isConsistent: Boolean = false
) {
    companion object {
        private val EMPTY = CornerDetectionModel(RectF(), listOf())
    }
}
