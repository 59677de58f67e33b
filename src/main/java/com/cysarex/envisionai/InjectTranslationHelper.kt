/*
 * Each invocation fetches the component's Koin scope and looks up a TranslationHelper in it, using
 * the stored qualifier and parameters. A missing or mismatched definition makes the lookup throw
 * instead of returning null.
 */
package com.cysarex.envisionai

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope

class InjectTranslationHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.common.languageutils.TranslationHelper {

    override fun invoke(): com.cysarex.common.languageutils.TranslationHelper {
        val scope = callbacks.getKoinScope()
        return scope.get(
            com.cysarex.common.languageutils.TranslationHelper::class,
            qualifier,
            parameters
        )
    }
}
