package com.cysarex.glassessettings.ui.dashboard.editionpass

/**
 * Only singleton states with no data, so a `when` over them can be exhaustive.
 */
sealed class EditionPassState {
    object Unselected : EditionPassState()
    object Selected : EditionPassState()
    object Dismissed : EditionPassState()
}
