package com.cysarex.envisionai

import android.content.ComponentCallbacks

class InjectTtsHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.common.tts.TtsHelper {

    /**
     * Each call repeats the lookup from callbacks; this class keeps no instance between calls.
     */
    override fun invoke(): com.cysarex.common.tts.TtsHelper {
        val scope = g10.a_2.a(callbacks)
        return scope.e(
            com.cysarex.common.tts.TtsHelper::class,
            qualifier,
            parameters
        )
    }
}
