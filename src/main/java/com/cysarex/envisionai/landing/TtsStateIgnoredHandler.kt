/*
 * Singleton TTS error callback that discards every error it receives.
 */
package com.cysarex.envisionai.landing

import com.cysarex.common.tts.TtsHelper

internal object TtsStateIgnoredHandler : Function1<TtsHelper.TtsError, Unit> {
    override fun invoke(it: TtsHelper.TtsError) {
    }
}
