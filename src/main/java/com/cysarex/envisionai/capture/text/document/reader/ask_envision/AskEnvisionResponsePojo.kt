/*
 * Response body whose single response field holds the answer text.
 */
package com.cysarex.envisionai.capture.text.document.reader.ask_envision

import androidx.annotation.Keep

@Keep
data class AskEnvisionResponsePojo(
    val response: String
)
