package com.cysarex.envisionai.ask_envision

/** What the Ask screen should say or show next. */
sealed class SpeakEvent {
    object Idle : SpeakEvent()
    data class SpeakText(val text: String) : SpeakEvent()
    data class ShowText(val text: String) : SpeakEvent()
}
