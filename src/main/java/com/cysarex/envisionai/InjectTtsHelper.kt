/*
 * Looks up a TtsHelper in the Koin scope of the given component when invoked, passing the stored
 * qualifier and parameters. Instance sharing across calls follows the Koin definition and is not
 * handled here.
 */
package com.cysarex.envisionai

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope

class InjectTtsHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.common.tts.TtsHelper {

    override fun invoke(): com.cysarex.common.tts.TtsHelper {
        val scope = callbacks.getKoinScope()
        return scope.get(
            com.cysarex.common.tts.TtsHelper::class,
            qualifier,
            parameters
        )
    }
}
