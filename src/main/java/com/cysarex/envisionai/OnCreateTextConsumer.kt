/*
 * Text callback that ignores every string passed to it.
 */
package com.cysarex.envisionai

internal val onCreateTextConsumer: (String) -> Unit = {}
