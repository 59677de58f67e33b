package com.cysarex.glassessettings.ui.pairing.steps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Where the Wi-Fi step of the pairing stands: nothing asked yet, the glasses searching networks, or paired. */
class WifiViewModel : ViewModel() {
    enum class State { IDLE, SEARCHING, PAIRED }

    private val _state = MutableLiveData(State.IDLE)
    val state: LiveData<State> = _state

    fun reset() = _state.postValue(State.IDLE)

    fun refresh() = _state.postValue(State.SEARCHING)

    fun complete() = _state.postValue(State.PAIRED)
}
