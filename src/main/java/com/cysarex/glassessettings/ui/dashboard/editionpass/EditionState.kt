/*
 * Sealed states: idle, a known edition string, or unknown.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

sealed class EditionState {
    object Idle : EditionState()
    data class GlassEdition(val edition: String) : EditionState()
    object Unknown : EditionState()
}
