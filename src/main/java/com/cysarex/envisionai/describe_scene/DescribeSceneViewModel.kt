package com.cysarex.envisionai.describe_scene

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cysarex.envisionai.camera.BaseCaptureViewModel
import com.cysarex.envisionai.describe_scene.model.DescribeSceneFinalResult
import app.common.BlankEvent
import app.common.ConsumableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.toJpegBytes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resource.Result

/**
 * A view model for the Describe Scene screen.
 *
 * This view model handles the capture of the image and the call to the API.
 */
class DescribeSceneViewModel : BaseCaptureViewModel(), KoinComponent {

    private val mutableResult = MutableLiveData<ConsumableEvent<Result<DescribeSceneFinalResult>>>()
    val result: LiveData<ConsumableEvent<Result<DescribeSceneFinalResult>>> = mutableResult

    // Lazily inject the handler
    private val handler: DescribeSceneHandler by inject<DescribeSceneHandler>()
    init {
        // Observe the state of the image capture
        viewModelScope.launch(Dispatchers.Default) {
            state.collect { result ->
                when (result) {
                    is Result.Success -> {
                        // Posted from the Default dispatcher, so postValue is required; LiveData
                        // may merge this Idle with the next post, so observers can miss it.
                        mutableResult.postValue(ConsumableEvent(Result.Idle))
                        val imgByteArray = result.data.toJpegBytes()
                        // Suspends until the call returns; collect handles one state at a time, so
                        // later captures wait.
                        val describeSceneResult = handler.callDescribeSceneRestCall(imgByteArray)
                        mutableResult.postValue(ConsumableEvent(describeSceneResult))
                        reset()
                    }

                    is Result.Error -> mutableResult.postValue(ConsumableEvent(result))
                    // Idle and Loading from capture post nothing.
                    Result.Idle -> {}
                    Result.Loading -> {}
                }
            }
        }
    }

    /**
     * Start describing the scene by capturing an image.
     */
    fun describeScene() {
        mutableStatus.value = BlankEvent()
        captureImage()
    }
}
