/*
 * A text-to-speech error callback that leaves the given error unhandled.
 */
package com.cysarex.envisionai.landing

import com.cysarex.common.tts.TtsHelper

internal object ScriptDetectionTextResultHandler : (TtsHelper.TtsError) -> Unit {
    override fun invoke(p1: TtsHelper.TtsError) {

    }
}
