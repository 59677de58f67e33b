/*
 * Coordinates instant text reading across three detectors: online, offline and script detection.
 * selectLanguage stores the language code and resolves its LanguagePojo and script. Then
 * checkOnboarding or startInstantText picks a detector and emits the matching StartInstantText
 * mode. One-shot results reach observers as ConsumableEvent values in LiveData. Pause, resume and
 * stop go to all three detectors alike, whichever one is running.
 */
package com.cysarex.envisionai.instant_text

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ConsumableEvent
import app.language.LanguagePojo
import app.resources.extra.IdResourcesTertiary
import com.cysarex.common.InstantTextFeature
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper.KEY
import com.cysarex.common.featureflag.RemoteConfigRepo
import com.cysarex.common.languageutils.OfflineLanguageHandler
import com.cysarex.envisionai.instant_text.online.OnlineInstantTextViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InstantTextViewModel(
    private val sharedPreferences: SharedPreferencesHelper,
    val onlineViewModel: OnlineInstantTextViewModel,
    val offlineViewModel: OfflineInstantTextViewModel,
    val scriptDetectionViewModel: ScriptDetectionViewModel
) : ViewModel() {

    /** language Event Observer */
    private val mutableLanguageEvent = MutableLiveData<ConsumableEvent<Pair<Int, String>>>()
    val languageEvent: LiveData<ConsumableEvent<Pair<Int, String>>> get() = mutableLanguageEvent

    /** Onboarding Event Observer */
    private val mutableOnboarding = MutableLiveData<ConsumableEvent<InstantTextFeature>>()
    val onboarding: LiveData<ConsumableEvent<InstantTextFeature>> get() = mutableOnboarding

    /** Offline Script Event Observer */
    private val mutableScriptState = MutableLiveData<ConsumableEvent<OfflineLanguageHandler.Script>>()
    val scriptState: LiveData<ConsumableEvent<OfflineLanguageHandler.Script>> get() = mutableScriptState

    /**
     * Both stay at these defaults until selectLanguage sets them.
     */
    private var langCode = ""
    private var script = OfflineLanguageHandler.Script.LATIN

    private val mutableModeState = MutableLiveData<ConsumableEvent<InstantTextAction>>()
    val modeState: LiveData<ConsumableEvent<InstantTextAction>> get() = mutableModeState

    /** Language POJO Event Observer */
    private val mutableLanguagePojo = MutableLiveData<ConsumableEvent<LanguagePojo>>()
    val languagePojo: LiveData<ConsumableEvent<LanguagePojo>> get() = mutableLanguagePojo

    /** Currently selected language */
    private lateinit var currentSelectedLangPojo: LanguagePojo

    /**
     * selectLanguage must run first, because currentSelectedLangPojo is lateinit and reading it
     * earlier throws. Languages available offline wait 500 ms in viewModelScope, then emit the
     * mode and pass the script to the offline detector. Clearing the ViewModel in that window
     * cancels the start. Other languages start the online detector at once with langCode.
     */
    private fun checkInstantTextLanguageAndStart() {
        if (currentSelectedLangPojo.isAvailableOffline) {
            viewModelScope.launch {
                delay(500)
                mutableModeState.value = ConsumableEvent(InstantTextAction.StartInstantText(InstantTextType.OFFLINE))
                offlineViewModel.onScriptSelected(script)
            }
        } else {
            mutableModeState.value = ConsumableEvent(InstantTextAction.StartInstantText(InstantTextType.ONLINE))
            onlineViewModel.setCurrentOnlineItLang(langCode)
            onlineViewModel.start()
        }
    }

    /**
     * The first call ever sets the stored flag and emits the onboarding event without starting.
     * Every later call starts instant text directly, so the onboarding event is emitted at most
     * once, even if onboarding is left unfinished.
     */
    fun checkOnboarding() {
        val key = KEY.INSTANT_TEXT_ONBOARDING
        if (!sharedPreferences.getBoolean(key, false)) {
            sharedPreferences.putBoolean(key, true)
            mutableOnboarding.value = ConsumableEvent(InstantTextFeature())
        } else {
            startInstantText()
        }
    }

    /**
     * speak only controls the languageDetected event; the language pojo event is emitted either
     * way.
     */
    fun selectLanguage(langCode: String, speak: Boolean) {
        this.langCode = langCode
        sharedPreferences.putString(KEY.OFFLINE_LANGUAGE_CODE, langCode)
        currentSelectedLangPojo = OfflineLanguageHandler.getLanguagePojo(this.langCode)
        script = OfflineLanguageHandler.getScript(currentSelectedLangPojo.script)
        if (speak) mutableLanguageEvent.value = ConsumableEvent(Pair(IdResourcesTertiary.languageDetected, currentSelectedLangPojo.localName))
        mutableLanguagePojo.value = ConsumableEvent(currentSelectedLangPojo)
    }

    fun stopDetection() {
        onlineViewModel.stop()
        offlineViewModel.stop()
        scriptDetectionViewModel.stop()
    }

    /**
     * Script detection is used only when both the stored language-detection setting and the remote
     * flag are true. It reports ONLINE mode and never reads the language pojo.
     */
    fun startInstantText() {
        if (sharedPreferences.getBoolean(KEY.LANGUAGE_DETECTION, false) && RemoteConfigRepo.getScriptDetectionFlag()) {
            mutableModeState.value = ConsumableEvent(InstantTextAction.StartInstantText(InstantTextType.ONLINE))
            scriptDetectionViewModel.setCurrentOnlineLang(langCode)
            scriptDetectionViewModel.start()
        } else {
            checkInstantTextLanguageAndStart()
        }
    }

    fun pauseDetection() {
        onlineViewModel.pause()
        offlineViewModel.pause()
        scriptDetectionViewModel.pause()
    }

    /**
     * Resumes all three detectors, whichever one was paused.
     */
    fun resumeDetection() {
        onlineViewModel.resume()
        offlineViewModel.resume()
        scriptDetectionViewModel.resume()
    }

    /**
     * Same stops as stopDetection, plus a StopInstantText mode event for observers.
     */
    fun reset() {
        onlineViewModel.stop()
        offlineViewModel.stop()
        scriptDetectionViewModel.stop()
        mutableModeState.value = ConsumableEvent(InstantTextAction.StopInstantText)
    }

    companion object
}
