package camera.ui;

import androidx.camera.core.m_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h0_2;

import runtime.Intrinsics;

import app.common.BlankEvent;
import app.common.ConsumableEvent;

/**
 * Each state field is the same object as its h0_2 source, typed as LiveData so callers can only
 * observe it.
 */
public final class CameraViewModel extends ViewModel {
    private final h0_2 captureLiveData = new h0_2();
    private final LiveData captureState;
    private final h0_2 torchLiveData;
    private final LiveData torchState;
    private final h0_2 analysisLiveData;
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
    public final void setImageAnalysis(m_2 imageAnalysis) {
        Intrinsics.checkNotNullParameter(imageAnalysis, "imageAnalysis");
        this.analysisLiveData.setValue(new ConsumableEvent(imageAnalysis));
    }

    public CameraViewModel() {
        // captureLiveData is built by its field initializer, which runs before this body, so
        // captureState is never null.
        this.captureState = this.captureLiveData;
        this.torchLiveData = new h0_2();
        this.torchState = this.torchLiveData;
        this.analysisLiveData = new h0_2();
        this.analysisState = this.analysisLiveData;
    }
}
