/*
 * Lists the engines returned by getEngines as radio buttons and saves the tapped one as the
 * default TTS engine. onViewCreated first gets a TtsHelper from the activity's Koin scope and
 * wraps it, with the default shared preferences, in SharedPrefsTtsSettings. Only then does it
 * build the options, because addEngineOption reads the lateinit ttsPreferencesPresenter. Tapping
 * primaryLabel opens the system TTS settings screen.
 */
package com.cysarex.envisionai.preferences.envisiontts

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.preference.PreferenceManager
import logging.AppLog
import app.resources2.LayoutIds2
import app.tts.SharedPrefsTtsSettings
import app.tts.TtsEngineSettings
import app.ttsengine.SimpleEngineModel
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.databinding.FragmentTtsPreferencesBinding
import org.koin.androidx.scope.activityScope

class TtsPreferencesFragment :
    ViewBindingFragment<FragmentTtsPreferencesBinding>(LayoutIds2.fragmentTtsPreferences, FragmentTtsPreferencesBinding::bind) {

    private lateinit var ttsPreferencesPresenter: TtsEngineSettings
    private lateinit var ttsHelper: TtsHelper

    /**
     * Each button is inflated with attachToRoot false and then added to radioGroup explicitly. A
     * button starts checked when its id matches the stored default engine. If there is no stored
     * default, the current engine is used instead, and a null current engine leaves every button
     * unchecked.
     */
    private fun addEngineOption(simpleEngineModel: SimpleEngineModel) {
        val inflater = layoutInflater
        val radioButton = inflater.inflate(LayoutIds2.ttsEngineRadioButton, binding.radioGroup, false) as RadioButton
        radioButton.text = simpleEngineModel.label()
        radioButton.setOnClickListener {
            onEngineSelected(simpleEngineModel, it)
        }
        binding.radioGroup.addView(radioButton)
        if (ttsPreferencesPresenter.hasDefaultEngine()) {
            if (simpleEngineModel.engineId() == ttsPreferencesPresenter.getDefaultEngine()) {
                radioButton.isChecked = true
            }
        } else {
            val currentEngine = ttsPreferencesPresenter.getCurrentEngine()
            if (currentEngine != null && simpleEngineModel.engineId() == currentEngine) {
                radioButton.isChecked = true
            }
        }
    }

    /**
     * Saves only the engine id. Since the buttons share one RadioGroup, checking one unchecks the
     * others without extra code.
     */
    private fun onEngineSelected(ttsEngineModel: SimpleEngineModel, v: View?) {
        ttsPreferencesPresenter.setDefaultEngine(ttsEngineModel.engineId())
    }

    private fun addEngineOptions() {
        val ttsEngineList = ttsPreferencesPresenter.getEngines()
        AppLog.debug("ttsEngineList: $ttsEngineList")
        ttsEngineList.forEach { addEngineOption(it) }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task. The intent is built from
     * the raw action string and targets no specific component.
     */
    private fun openTtsSettings(view: View) {
        val intent = Intent().apply {
            action = "com.android.settings.TTS_SETTINGS"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ttsHelper = requireActivity().activityScope().value.get()
        ttsPreferencesPresenter =
            SharedPrefsTtsSettings(ttsHelper = ttsHelper, PreferenceManager.getDefaultSharedPreferences(requireContext()))

        addEngineOptions()

        binding.primaryLabel.setOnClickListener {
            openTtsSettings(it)
        }
    }
}
