/*
 * Receives a SeekBar's progress and touch events as its change listener, holding no state; the
 * touch start and stop callbacks take no action.
 */
package com.cysarex.glassessettings.ui.settings.sound

import android.widget.SeekBar

class UnimplementedSeekBarListener(
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        TODO("not implemented")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Not implemented
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Not implemented
    }
}
