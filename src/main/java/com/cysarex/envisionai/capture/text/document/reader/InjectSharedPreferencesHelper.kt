/*
 * Fetches the SharedPreferencesHelper from the given component's Koin scope on every invocation,
 * serving as a deferred provider for code that needs it.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.ComponentCallbacks
import com.cysarex.common.SharedPreferencesHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class InjectSharedPreferencesHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> SharedPreferencesHelper {

    /**
     * A null qualifier asks for the default binding; a null parameters producer passes no
     * arguments to the definition.
     */
    override fun invoke(): SharedPreferencesHelper {
        return callbacks.getKoinScope().get<SharedPreferencesHelper>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
