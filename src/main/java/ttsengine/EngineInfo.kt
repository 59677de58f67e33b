package ttsengine

/** An installed text-to-speech engine: its package name and its label. */
data class EngineInfo(val name: String, val label: String)
