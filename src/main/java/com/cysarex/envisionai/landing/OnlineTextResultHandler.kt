/*
 * A text-to-speech error callback whose body leaves its argument unused.
 */
package com.cysarex.envisionai.landing

import com.cysarex.common.tts.TtsHelper

internal object OnlineTextResultHandler : (TtsHelper.TtsError) -> Unit {
    override fun invoke(p1: TtsHelper.TtsError) {

    }
}
