/*
 * Shares camera access and a Result2 state across camera use-case ViewModels; subclasses write
 * mutableState, which starts at Loading, and views read it as state or liveState.
 */
package com.cysarex.envisionai.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import res.CameraComponent
import app.resource.Result2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base ViewModel for a camera use case that provides frames
 */
abstract class BaseCameraUseCaseViewModel : ViewModel(), KoinComponent {

    /**
     * Resolved lazily by Koin on first access.
     */
    protected val cameraComponent by inject<CameraComponent>()

    protected val mutableState = MutableStateFlow<Result2>(Result2.Loading)
    val state: StateFlow<Result2> = mutableState
    /**
     * Collects the flow only while observers are active.
     */
    val liveState: LiveData<Result2> = state.asLiveData()
}
