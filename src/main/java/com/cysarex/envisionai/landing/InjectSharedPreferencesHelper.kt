/*
 * Gets SharedPreferencesHelper from the Koin scope of the given callbacks whenever invoked, with
 * the optional qualifier and parameters.
 */
package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import android.content.ComponentCallbacks
import com.cysarex.common.SharedPreferencesHelper

/** Gets SharedPreferencesHelper from Koin. */
class InjectSharedPreferencesHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SharedPreferencesHelper {
    /**
     * The lookup repeats on each call, and sharing one helper depends on how Koin defines it.
     */
    override fun invoke(): SharedPreferencesHelper =
        callbacks.getKoinScope().get(SharedPreferencesHelper::class, qualifier, parameters)
}
