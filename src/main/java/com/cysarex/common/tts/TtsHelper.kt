/*
 * Wraps Android's TextToSpeech so callers can speak text in a chosen or detected language and get
 * called back when it finishes or fails. initTts builds the engine from the saved engine
 * preference, or from the system default, and attaches a progress listener. The engine then starts
 * asynchronously and reports through onInitListener, which sets ready and speaks any text queued
 * meanwhile. speak stores the caller's callbacks in _onTextSpoken and _onError, which the listener
 * invokes later, and currentUtteranceId links each onStop event to the latest speak call.
 */
package com.cysarex.common.tts

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.widget.Toast
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.exceptions.LanguageNotSupportedException
import com.cysarex.common.exceptions.TtsInterruptedException
import timber.log.Timber
import ttsengine.EngineInfo
import java.util.Locale

class TtsHelper(
    val context: Context,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    private lateinit var tts: TextToSpeech
    /**
     * Set only by a successful init and cleared by shutdown; speak checks it to choose between
     * speaking now and queueing.
     */
    private var ready = false
    private val pendingQueue = ArrayList<String>()
    private lateinit var currentText: String
    private lateinit var detectedLangCode: String
    /**
     * onStop compares against this; stop empties it so that a deliberate stop does not report an
     * interruption.
     */
    private var currentUtteranceId: String = ""
    private var utteranceCount = 0
    private lateinit var _onTextSpoken: () -> Unit
    private lateinit var _onError: (TtsError) -> Unit
    /**
     * setLanguage refuses to speak while this is null.
     */
    private var currentTtsEngine: String? = ""
    private val speechParams: Bundle = Bundle()
    private var playTts = false
    private var pendingText: String = ""
    private lateinit var finalLocale: Locale

    /**
     * Built on first access, which happens when initTts passes it to the TextToSpeech constructor.
     */
    private val onInitListener: TextToSpeech.OnInitListener by lazy {
        TextToSpeech.OnInitListener { status ->
            if (status != TextToSpeech.SUCCESS) {
                Timber.e(Throwable("TTS Init Failed"), "tts Initilization Failed!")
            } else {
                Timber.d("tts onInit: Initialization Success")
                ready = true
                // Both codes are the device language, so queued text is spoken in the device
                // locale and not in any detected language.
                val finalLangCode = Locale.getDefault().language
                val defaultLangCode = Locale.getDefault().language
                if (setLanguage(finalLangCode, defaultLangCode)) {
                    pendingQueue.forEach {
                        tts.speak(it, TextToSpeech.QUEUE_FLUSH, speechParams, "utterance")
                    }
                    pendingQueue.clear()
                } else
                    Toast.makeText(context, "Error setting default language", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * speechParams is the same Bundle passed to every speak call, so the stream set after initTts
     * still applies.
     */
    init {
        initTts()
        speechParams.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC)
    }

    private fun enqueue(text: String) {
        pendingQueue.add(text)
    }

    private fun applySpeakingRate() {
        // Without a saved rate the engine keeps its own default; 5 is the fallback passed to
        // getInt.
        if (sharedPreferencesHelper.contains(SharedPreferencesHelper.KEY.SPEAKING_RATE)) {
            val rate = sharedPreferencesHelper.getInt(SharedPreferencesHelper.KEY.SPEAKING_RATE, 5)
            setSpeechRate(rate)
        }
    }

    private fun initTts() {
        if (sharedPreferencesHelper.contains(SharedPreferencesHelper.KEY.DEFAULT_TTS_ENGINE)) {
            currentTtsEngine = sharedPreferencesHelper.getString(
                SharedPreferencesHelper.KEY.DEFAULT_TTS_ENGINE, ""
            )
            Timber.d("initTts: CurrentTtsEngine $currentTtsEngine")
            // The saved value is used as the engine's package name.
            tts = TextToSpeech(context, onInitListener, currentTtsEngine)
        } else {
            tts = TextToSpeech(context, onInitListener)
            // When no engine is saved, the engine actually created is recorded, so setLanguage
            // sees a name.
            currentTtsEngine = tts.defaultEngine
        }
        // Runs before init completes; speak applies the rate again on each call.
        applySpeakingRate()
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                Timber.d("onUtteranceStart: onUtteranceProgress Start $utteranceId")
            }

            override fun onDone(utteranceId: String?) {
                Timber.d("onUtteranceDone: $utteranceId")
                _onTextSpoken()
            }

            override fun onError(utteranceId: String?) {
                Timber.e("TtsHelper.onError: $utteranceId")
            }

            override fun onStop(utteranceId: String, isInterrupted: Boolean) {
                super.onStop(utteranceId, isInterrupted)
                Timber.d(
                    "TtsHelper.onStop: currentUtteranceId:$currentUtteranceId " +
                            "utteranceId:$utteranceId isInterrupted:$isInterrupted"
                )
                // Only an interrupted utterance whose id is still current is reported, so
                // utterances replaced or stopped earlier raise no error.
                if (utteranceId == currentUtteranceId && isInterrupted) {
                    _onError(TtsError("", TtsInterruptedException(currentUtteranceId)))
                }
            }

            override fun onError(utteranceId: String?, errorCode: Int) {
                Timber.e("onError: utterance progress listener error $utteranceId $errorCode")
                _onError(TtsError("", Exception("Utterance error $errorCode")))
            }
        })
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
            .build()
        tts.setAudioAttributes(audioAttributes)
    }

    /**
     * Starts from the default language, then, when detection is on and the code is not "und", uses
     * the first available locale with the detected language, e.g. "fr" becomes whichever French
     * locale comes first. It returns false for a null engine or an unsupported or missing
     * language.
     */
    private fun setLanguage(detectedLangCode: String, defaultLangCode: String): Boolean {
        // based on language detection
        val locales = Locale.getAvailableLocales()
        finalLocale = Locale(defaultLangCode)
        if (isLanguageDetectionEnabled() && detectedLangCode != "und")
            finalLocale = locales.firstOrNull { it.language == detectedLangCode } ?: finalLocale
        if (currentTtsEngine == null) {
            Timber.e(Throwable("Current TTS engine is null"), "TtsHelper.setLanguage: ")
            return false
        }

        Timber.d(
            "tts setLanguage: detectedLangCode " + detectedLangCode + " currentTtsEngine:" +
                    currentTtsEngine + " defaultLangCode: " + defaultLangCode + ", finalLangCode " + finalLocale.language
        )
        val result = tts.setLanguage(finalLocale)
        // Any result other than the two failure codes counts as success.
        val success = when (result) {
            TextToSpeech.LANG_NOT_SUPPORTED -> {
                Timber.e(Throwable("The Language specified is not supported!"))
                false
            }
            TextToSpeech.LANG_MISSING_DATA -> {
                Timber.e(Throwable("Language is not available"), "setLanguage: ")
                false
            }
            else -> {
                Timber.d("setLanguage: Success")
                true
            }
        }
        // For this engine package the result is ignored and the call always reports success.
        return if (currentTtsEngine == "com.vnspeak.autotts") {
            true
        } else {
            success
        }
    }

    private fun isLanguageDetectionEnabled() = sharedPreferencesHelper.getBoolean(
        SharedPreferencesHelper.KEY.LANGUAGE_DETECTION, false
    )

    /**
     * After this, speak only queues text until reinitialize creates and starts a new engine.
     */
    fun shutdown() {
        stop()
        Timber.i("shutdownTts: Shutting down TTS")
        ready = false
        tts.shutdown()
    }

    /**
     * Picks the engine again from the preferences, so a newly saved engine takes effect here.
     */
    fun reinitialize() {
        shutdown()
        initTts()
    }

    fun getDefaultEngine(): String {
        return tts.defaultEngine
    }

    fun getAvailableEngines(): ArrayList<EngineInfo> {
        val engineList = ArrayList<EngineInfo>()
        // Copies each engine's name and label into EngineInfo.
        tts.engines.forEach { engineList.add(EngineInfo(it.name, it.label)) }
        return engineList
    }

    fun isSpeaking(): Boolean {
        return tts.isSpeaking
    }

    fun setSpeechRate(value: Int) {
        // 5 is the normal rate (1.0); each step changes it by 0.1
        val speechRate = 1 + (value - 5) * (1 / 10F)
        val result = tts.setSpeechRate(speechRate)

        Timber.d(
            "TtsHelper.setSpeechRate: value:$value speechRate:$speechRate" +
                    " result:${if (result == TextToSpeech.SUCCESS) "Success" else "Error"}"
        )

    }

    /**
     * When ready, it applies the saved rate, sets the language, makes a fresh utterance id and
     * speaks with QUEUE_FLUSH, cutting off anything still playing. When not ready, only the text
     * is queued, and the language arguments are not kept.
     */
    fun speak(
        text: String,
        detectedLangCode: String,
        defaultLangCode: String = Locale.getDefault().language,
        onError: (TtsError) -> Unit,
        onSpoken: () -> Unit
    ) {
        playTts = true
        // These callbacks are replaced on every call, so the listener reports to the most recent
        // caller.
        this._onTextSpoken = onSpoken
        this._onError = onError
        this.detectedLangCode = detectedLangCode
        currentText = text
        if (ready) {
            applySpeakingRate()
            val success = setLanguage(detectedLangCode, defaultLangCode)
            if (success) {
                Timber.i("TtsHelper.speak: \"$text\"")
                // The id is the text's hash plus a counter, so each speak call gets its own id.
                currentUtteranceId = text.hashCode().toString() + "-" + (++utteranceCount)
                if (playTts)
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, speechParams, currentUtteranceId)
                else
                    Timber.i("TtsHelper.speak: playTts = $playTts")
            } else {
                // The error carries the display name of the locale that failed, so the caller can
                // name it.
                onError.invoke(
                    TtsError(
                        finalLocale.displayName,
                        LanguageNotSupportedException("Language not supported")
                    )
                )
            }

        } else {
            enqueue(text)
        }
    }

    fun stop() {
        Timber.d("stopTts: Stopping TTS")
        // Clearing the id before tts.stop() keeps the resulting onStop event from matching and
        // raising TtsInterruptedException.
        currentUtteranceId = ""
        playTts = false
        tts.stop()
        // Queued text that has not yet been spoken is dropped, so it is not spoken once init
        // completes.
        pendingQueue.clear()
    }

    companion object

    /**
     * languageName is empty for errors from the progress listener and holds the locale's display
     * name when setLanguage fails.
     */
    data class TtsError(val languageName: String, val exception: Exception)
}
