/*
 * A text-to-speech error callback that ignores the error it is given.
 */
package com.cysarex.envisionai.landing

import com.cysarex.common.tts.TtsHelper

internal object OfflineTextResultHandler : (TtsHelper.TtsError) -> Unit {
    override fun invoke(p1: TtsHelper.TtsError) {

    }
}
