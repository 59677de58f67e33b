package com.cysarex.envisionai

import android.content.ComponentCallbacks

class InjectTranslationHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.common.languageutils.TranslationHelper {

    /**
     * Null qualifier or parameters are forwarded as null, not replaced with defaults; each call
     * resolves again.
     */
    override fun invoke(): com.cysarex.common.languageutils.TranslationHelper {
        val scope = g10.a_2.a(callbacks)
        return scope.e(
            com.cysarex.common.languageutils.TranslationHelper::class,
            qualifier,
            parameters
        )
    }
}
