package com.cysarex.glassessettings.ui.dashboard.editionpass

/**
 * Only singleton states with no data, so a `when` over them can be exhaustive.
 */
sealed class EditionPassState {
    object Unselected : EditionPassState()
    object Selected : EditionPassState()
    object Dismissed : EditionPassState()
}

/** The edition pass of the glasses: none to offer, being fetched, a payment sheet ready, or the pass held (current or older). */
sealed class EditionPassState2 {
    object Idle : EditionPassState2()
    data class Loading(val year: String) : EditionPassState2()
    data class Ready(val response: GlassesPaymentSheetResponse) : EditionPassState2()
    data class Current(val passKey: String) : EditionPassState2()
    data class Legacy(val passKey: String) : EditionPassState2()
}
