/*
 * Lists the stages of a spoken exchange. Variants that carry text hold the words for that stage.
 */
package com.cysarex.envisionai.ask_envision

sealed class SpeechState {
    object Idle : SpeechState()
    object Stopped : SpeechState()
    data class Listening(val text: String) : SpeechState()
    object Finished : SpeechState()
    object Speaking : SpeechState()
    data class SpeakingResult(val text: String) : SpeechState()
    data class AskingEnvision(val text: String): SpeechState()
    data class Result(val text: String): SpeechState()
    /**
     * Keeps the Throwable itself, so a handler can read its cause or message.
     */
    data class Error(val exception: Throwable) : SpeechState()
}
