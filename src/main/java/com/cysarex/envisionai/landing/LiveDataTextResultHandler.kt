/*
 * Receives a text-to-speech error and discards it without any reaction.
 */
package com.cysarex.envisionai.landing

import com.cysarex.common.tts.TtsHelper

internal object LiveDataTextResultHandler : (TtsHelper.TtsError) -> Unit {
    override fun invoke(result: TtsHelper.TtsError) {
        // No-op callback
    }
}
