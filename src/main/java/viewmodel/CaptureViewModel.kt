package viewmodel

import android.graphics.Bitmap
import android.media.Image
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.ConsumableEvent
import app.media.yuvImageToBitmap
import app.resource.Result2
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The training and scan screens' pictures: each [start] takes the camera's next frame, upright, as a
 * [Bitmap] in a [Result2.Success] on [captureResults]. [finish] posts the event on [stopEvent] that
 * tells the screen to stop the camera.
 */
class CaptureViewModel : BaseAnalyzerViewModel<Bitmap>() {

    private val mutableStopEvent = MutableLiveData<ConsumableEvent<Unit>>()

    override fun processImage(image: Image, rotationDegrees: Int): Flow<Bitmap> =
        flow { emit(image.yuvImageToBitmap(rotationDegrees)) }

    fun captureResults(): LiveData<Result2> = liveState

    fun stopEvent(): LiveData<ConsumableEvent<Unit>> = mutableStopEvent

    fun finish() {
        mutableStopEvent.value = ConsumableEvent(Unit)
    }
}
