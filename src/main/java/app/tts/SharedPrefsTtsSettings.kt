package app.tts

import android.content.SharedPreferences
import app.ttsengine.SimpleEngineModel
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.tts.TtsHelper

/**
 * The engine choice kept in the preferences TtsHelper reads when it starts; a new choice restarts
 * TtsHelper so that it speaks with that engine.
 */
class SharedPrefsTtsSettings(private val ttsHelper: TtsHelper, private val preferences: SharedPreferences) : TtsEngineSettings {

    private val key = SharedPreferencesHelper.KEY.DEFAULT_TTS_ENGINE.key

    override fun getEngines(): List<SimpleEngineModel> =
        ttsHelper.getAvailableEngines().map { SimpleEngineModel(it.name, it.label) }

    override fun hasDefaultEngine(): Boolean = preferences.contains(key)

    override fun getDefaultEngine(): String? = preferences.getString(key, null)

    override fun getCurrentEngine(): String? = ttsHelper.getDefaultEngine()

    override fun setDefaultEngine(engineId: String) {
        preferences.edit().putString(key, engineId).apply()
        ttsHelper.reinitialize()
    }
}
