package camera.ui;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import app.common.BlankEvent;
import app.common.ConsumableEvent;

/**
 * Each state field is the same object as its MutableLiveData source, typed as LiveData so callers can only
 * observe it.
 */
public final class CameraViewModel extends ViewModel {
    private final MutableLiveData captureLiveData = new MutableLiveData();
    private final LiveData captureState;
    private final MutableLiveData torchLiveData;
    private final LiveData torchState;
    private final MutableLiveData analysisLiveData;
    private final LiveData analysisState;

    public final LiveData getTorchState() {
        return this.torchState;
    }

    public final LiveData getCaptureState() {
        return this.captureState;
    }

    public final LiveData getAnalysisState() {
        return this.analysisState;
    }

    /**
     * postValue delivers later on the main thread. If on and off are both posted before delivery,
     * observers see only the last value.
     */
    public final void turnTorchOn() {
        this.torchLiveData.postValue(new ConsumableEvent(true));
    }

    public final void turnTorchOff() {
        this.torchLiveData.postValue(new ConsumableEvent(false));
    }

    public final void requestCapture() {
        this.captureLiveData.postValue(new BlankEvent());
    }

    /**
     * Uses setValue rather than postValue, so the value is set at once; LiveData requires this on
     * the main thread.
     */
    public final void setImageAnalysis(ImageAnalysis imageAnalysis) {
        Intrinsics.checkNotNullParameter(imageAnalysis, "imageAnalysis");
        this.analysisLiveData.setValue(new ConsumableEvent(imageAnalysis));
    }

    private final MutableLiveData imageCaptureLiveData = new MutableLiveData();

    /** The capture use case the camera host binds; each change is one event. */
    public final LiveData getImageCaptureState() {
        return this.imageCaptureLiveData;
    }

    /** Swaps the capture use case the camera host binds, like setImageAnalysis does for analysis. */
    public final void setImageCapture(ImageCapture imageCapture) {
        Intrinsics.checkNotNullParameter(imageCapture, "imageCapture");
        this.imageCaptureLiveData.setValue(new ConsumableEvent(imageCapture));
    }

    public CameraViewModel() {
        // captureLiveData is built by its field initializer, which runs before this body, so
        // captureState is never null.
        this.captureState = this.captureLiveData;
        this.torchLiveData = new MutableLiveData();
        this.torchState = this.torchLiveData;
        this.analysisLiveData = new MutableLiveData();
        this.analysisState = this.analysisLiveData;
    }
}
