/*
 * Keeps an optional CameraX CameraControl and forwards torch and linear-zoom requests to it; until
 * setCameraControl has run, enableTorch and setLinearZoom do nothing.
 */
package camera.ui;

import androidx.camera.core.CameraControl;

import kotlin.jvm.internal.Intrinsics;

public final class CameraControlHolder {
    private CameraControl cameraControl;

    public final void setCameraControl(CameraControl controls) {
        Intrinsics.checkNotNullParameter(controls, "controls");
        this.cameraControl = controls;
    }

    public final void enableTorch(boolean enable) {
        // Read once into a local so the null check and the call use the same control.
        CameraControl control = this.cameraControl;
        if (control != null) {
            control.enableTorch(enable);
        }
    }

    public final void setLinearZoom(float linearZoom) {
        CameraControl control = this.cameraControl;
        if (control != null) {
            control.setLinearZoom(linearZoom);
        }
    }
}
