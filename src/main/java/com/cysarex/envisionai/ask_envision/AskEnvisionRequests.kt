package com.cysarex.envisionai.ask_envision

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

/** A question about a document's text. */
data class AeTextRequestPojo(val question: String, val document: String)

/** The server's answer about a picture. */
data class AeImageAnswerPojo(val answer: String)
