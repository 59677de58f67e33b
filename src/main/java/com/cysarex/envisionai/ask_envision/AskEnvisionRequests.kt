package com.cysarex.envisionai.ask_envision

import com.cysarex.envisionai.capture.text.document.reader.ask_envision.AskEnvisionRequestPojo

/** A picture to describe: the JPEG, the data-sharing consent, "true" for a detailed description, the user and the language. */
class AeImageUploadRequestPojo(
    val image: ByteArray,
    val userConsent: String,
    val detail: String,
    val userId: String,
    val locale: String
)

/** A question about the picture last sent. */
data class AeImagePromptRequestPojo(
    val locale: String,
    val question: String,
    val userId: String,
    val userConsent: String
)

/** A question about a document's text: the reader's request has the same two fields. */
typealias AeTextRequestPojo = AskEnvisionRequestPojo

/** The server's answer about a picture. */
data class AeImageAnswerPojo(val answer: String)
