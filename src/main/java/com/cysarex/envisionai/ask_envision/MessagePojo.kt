package com.cysarex.envisionai.ask_envision

import androidx.annotation.Keep

/**
 * A data class representing a message.
 *
 * @property text The text content of the message.
 * @property sender The sender of the message, represented as a string.
 */
@Keep
data class MessagePojo(val text: String, val sender: String)
