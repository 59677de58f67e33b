/*
 * Resolves the TranslationHelper from the component's Koin scope whenever invoked, so the lookup
 * waits until the helper is actually needed.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.ComponentCallbacks
import com.cysarex.common.languageutils.TranslationHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class InjectTranslationHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> TranslationHelper {

    /**
     * The qualifier and parameters from the constructor are forwarded unchanged, letting one class
     * serve any binding of this type.
     */
    override fun invoke(): TranslationHelper {
        return callbacks.getKoinScope().get<TranslationHelper>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
