package com.cysarex.envisionai.ask_envision

/** What a capture asks about the picture: a question, a short or a detailed description, or a document's text. */
enum class AskEnvisionType {
    AskEnvision,
    Short,
    Detailed,
    Text
}
