package com.cysarex.envisionai.landing

import android.content.ComponentCallbacks
import app.chat.MessageStore
import kotlin.jvm.functions.Function0

/** Gets MessageStore from Koin. */
class InjectMessageStore(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: Function0<*>?
) : Function0<Any> {
    /**
     * The result is typed Any, so callers must cast it. Each call looks up again.
     */
    override fun invoke(): Any =
        g10.a_2.a(callbacks).e(MessageStore::class, qualifier, parameters)
}
