/*
 * Handler that does nothing when invoked; its type is () -> Unit.
 */
package com.cysarex.envisionai

internal val userSuspendedDialogDismissHandler = {}
