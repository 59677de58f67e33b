/*
 * Shows pairing progress as text: setState puts the step number and the total STEPS into one of
 * two string formats and picks a colour, and the ERROR state decides both the format and the
 * colour.
 */
package com.cysarex.glassessettings.ui.pairing.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.cysarex.glassessettings.R

/** Which of the pairing steps is showing, and whether it failed. */
class PairingIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    enum class State { ACTIVE, ERROR }

    init {
        // A new view reads step 1 of 4, active, until a step calls setState.
        setState(1, State.ACTIVE)
    }

    fun setState(step: Int, state: State) {
        val format = if (state == State.ERROR) R.string.pairing_step_error_format else R.string.pairing_step_format
        text = context.getString(format, step, STEPS)
        setTextColor(ContextCompat.getColor(context, if (state == State.ERROR) R.color.status_disconnected else R.color.status_connected))
    }

    companion object {
        const val STEPS = 4
    }
}
