/*
 * Wires two sliders on the sound screen to text labels: whenever a slider's progress changes, its
 * number is written into that slider's own label, and nothing is stored or sent anywhere.
 */
package com.cysarex.glassessettings.ui.settings.sound

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.cysarex.glassessettings.databinding.SoundFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import resources.LayoutIds

class SoundFragment :
    BaseGlassesFragment<SoundFragmentBinding>(LayoutIds.soundFragment, SoundFragmentBinding::bind) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first slider runs from 0 to 100; the second keeps whatever maximum its layout gives
        // it.
        binding.firstSeekBar.max = 100

        binding.firstSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so changes made in code update the label too; dragging to 42
            // shows "42".
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.labelSix.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.secondSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Shows its value under it, as the first slider does.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.labelFive.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }
}
