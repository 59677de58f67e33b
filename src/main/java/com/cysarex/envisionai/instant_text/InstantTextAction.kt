/*
 * Commands that start instant text with a chosen InstantTextType, or stop it.
 */
package com.cysarex.envisionai.instant_text

sealed class InstantTextAction {
    data class StartInstantText(val type: InstantTextType) : InstantTextAction()
    object StopInstantText : InstantTextAction()
}
