/*
 * Resolves the chat MessageStore from the component's Koin scope each time this function is
 * invoked, deferring the lookup until first use.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.ComponentCallbacks
import app.chat.MessageStore
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class InjectMessageStore(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> MessageStore {

    /**
     * The qualifier and parameters producer passed at construction go unchanged into the Koin
     * lookup.
     */
    override fun invoke(): MessageStore {
        return callbacks.getKoinScope().get<MessageStore>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
