/*
 * Request body that pairs a question with the document text it asks about.
 */
package com.cysarex.envisionai.capture.text.document.reader.ask_envision

import androidx.annotation.Keep

@Keep
data class AskEnvisionRequestPojo(
    val question: String,
    val document: String
)
