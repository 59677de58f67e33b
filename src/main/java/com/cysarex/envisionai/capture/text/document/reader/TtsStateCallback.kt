/*
 * Handler for TTS errors whose body ignores every error it receives.
 */
package com.cysarex.envisionai.capture.text.document.reader

import com.cysarex.common.tts.TtsHelper

private object TtsStateCallback : (TtsHelper.TtsError) -> Unit {
    override fun invoke(it: TtsHelper.TtsError) {
    }
}
