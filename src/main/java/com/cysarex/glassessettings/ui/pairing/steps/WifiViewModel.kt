package com.cysarex.glassessettings.ui.pairing.steps

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Where the Wi-Fi step of the pairing stands: nothing asked yet, the glasses searching networks, or paired. */
class WifiViewModel : ViewModel() {
    enum class State { IDLE, SEARCHING, PAIRED }

    private val state = MutableLiveData(State.IDLE)

    fun reset() = state.postValue(State.IDLE)

    fun refresh() = state.postValue(State.SEARCHING)

    fun complete() = state.postValue(State.PAIRED)
}
