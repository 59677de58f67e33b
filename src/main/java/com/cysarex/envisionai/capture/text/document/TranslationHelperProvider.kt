/*
 * Resolves a TranslationHelper from the Koin container reached through the component callbacks,
 * using the stored qualifier and parameters, on every invocation.
 */
package com.cysarex.envisionai.capture.text.document

import android.content.ComponentCallbacks
import com.cysarex.common.languageutils.TranslationHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class TranslationHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    /**
     * Koin's get throws if no matching definition exists; callers see Any? through the function
     * type.
     */
    override fun invoke(): TranslationHelper = callbacks.getKoin().get<TranslationHelper>(qualifier, parameters)
}
