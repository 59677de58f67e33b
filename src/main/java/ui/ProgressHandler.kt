package ui

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

/**
 * The earcons of the camera features: an alert, a close sound, a tick, and a tick repeated each
 * second while a scan, a request or a load is in progress.
 */
class ProgressHandler {
    private val handler = Handler(Looper.getMainLooper())
    private val tones by lazy { ToneGenerator(AudioManager.STREAM_MUSIC, 80) }
    private var repeating: Runnable? = null

    fun playAlert() {
        tones.startTone(ToneGenerator.TONE_PROP_BEEP2, 150)
    }

    fun playClose() {
        tones.startTone(ToneGenerator.TONE_PROP_ACK, 150)
    }

    /** Plays one tick, then runs onDone once it has sounded. */
    fun playTick(onDone: () -> Unit) {
        tones.startTone(ToneGenerator.TONE_PROP_BEEP, 60)
        handler.postDelayed({ onDone() }, 100)
    }

    fun startScanProgress() = startRepeating()

    fun startProgress() = startRepeating()

    fun startLoading() = startRepeating()

    fun stopProgress() = stopRepeating()

    fun stopLoading() = stopRepeating()

    private fun startRepeating() {
        stopRepeating()
        val tick = object : Runnable {
            override fun run() {
                tones.startTone(ToneGenerator.TONE_PROP_BEEP, 60)
                handler.postDelayed(this, 1000)
            }
        }
        repeating = tick
        handler.post(tick)
    }

    private fun stopRepeating() {
        repeating?.let { handler.removeCallbacks(it) }
        repeating = null
    }
}
