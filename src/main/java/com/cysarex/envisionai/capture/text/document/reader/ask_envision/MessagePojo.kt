/*
 * An immutable pair of a message's text and its sender, kept from shrinking by @Keep.
 */
package com.cysarex.envisionai.capture.text.document.reader.ask_envision

import androidx.annotation.Keep

@Keep
data class MessagePojo(
    val text: String,
    val sender: String
)
