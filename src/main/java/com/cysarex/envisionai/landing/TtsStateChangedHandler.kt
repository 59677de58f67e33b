/*
 * TTS error callback that ignores the error value and posts a TtsStateChangedAction onto the
 * fragment's progressHandler, to run later.
 */
package com.cysarex.envisionai.landing

import com.cysarex.common.tts.TtsHelper

internal class TtsStateChangedHandler(private val fragment: LandingFragment) :
    Function1<TtsHelper.TtsError, Unit> {
    override fun invoke(it: TtsHelper.TtsError) {
        fragment.progressHandler.post(TtsStateChangedAction(fragment))
    }
}
