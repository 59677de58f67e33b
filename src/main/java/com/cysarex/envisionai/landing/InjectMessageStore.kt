/*
 * Resolves MessageStore from the callbacks' Koin scope every time it is invoked.
 */
package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import android.content.ComponentCallbacks
import app.chat.MessageStore

/** Gets MessageStore from Koin. */
class InjectMessageStore(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MessageStore {
    /**
     * A null qualifier or parameters producer is passed through unchanged to the Koin lookup.
     */
    override fun invoke(): MessageStore =
        callbacks.getKoinScope().get(MessageStore::class, qualifier, parameters)
}
