package com.cysarex.envisionai.capture.text.document

import com.cysarex.common.tts.TtsHelper

/**
 * One shared, stateless instance; a failed speech start reaches no user feedback.
 */
internal object OnStartTtsErrorListener : Function1<TtsHelper.TtsError, Unit> {
    override fun invoke(error: TtsHelper.TtsError) { /* TTS errors are ignored here */ }

}
