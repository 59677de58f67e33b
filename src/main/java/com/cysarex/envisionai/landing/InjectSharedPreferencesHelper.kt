package com.cysarex.envisionai.landing

import android.content.ComponentCallbacks
import com.cysarex.common.SharedPreferencesHelper
import kotlin.jvm.functions.Function0

/** Gets SharedPreferencesHelper from Koin. */
class InjectSharedPreferencesHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: Function0<*>?
) : Function0<Any> {
    /**
     * Each call repeats the lookup. The result is typed Any, so callers cast it.
     */
    override fun invoke(): Any =
        g10.a_2.a(callbacks).e(SharedPreferencesHelper::class, qualifier, parameters)
}
