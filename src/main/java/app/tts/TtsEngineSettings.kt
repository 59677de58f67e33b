package app.tts

import app.ttsengine.SimpleEngineModel

/** The speech engines on the phone and the one the app speaks with. */
interface TtsEngineSettings {
    fun getEngines(): List<SimpleEngineModel>

    fun hasDefaultEngine(): Boolean

    fun getDefaultEngine(): String?

    fun getCurrentEngine(): String?

    fun setDefaultEngine(engineId: String)
}
