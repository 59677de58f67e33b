/*
 * Crops each captured bitmap to the current guidance target before the base capture flow uses it.
 * If no guidance has been set, processBitmap returns the bitmap unchanged, so setGuidance must run
 * before a capture for any cropping to happen. submitCapture posts a blank status event and then
 * finishes the capture.
 */
package app.document;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Size;

import com.cysarex.envisionai.camera.BaseCaptureViewModel;

import app.common.BlankEvent;
import coroutines.Continuation;
import geometry.RectMapper;
import guidance.GuidancePojo;
import runtime.Intrinsics;

/**
 * View model that crops captured bitmaps to the area of the current guidance target.
 */
public final class GuidedCaptureViewModel extends BaseCaptureViewModel {

    private GuidancePojo guidance;

    @Override
    public Object processBitmap(Bitmap bitmap, Continuation continuation) {
        Bitmap bitmap2;
        if (this.guidance == null) {
            return bitmap;
        }
        Size size = new Size(bitmap.getWidth(), bitmap.getHeight());
        GuidancePojo guidancePojo = this.guidance;
        Intrinsics.d(guidancePojo);
        RectF rectTarget = guidancePojo.getTarget().getBounds();
        GuidancePojo guidancePojo2 = this.guidance;
        Intrinsics.d(guidancePojo2);
        // The target bounds, the guidance frame and the bitmap size go to RectMapper.map, and the
        // result is used directly as pixel coordinates in the bitmap.
        RectF rect = RectMapper.map(rectTarget, guidancePojo2.getFrame(), size);
        // Fractions are truncated to int, and Bitmap.createBitmap throws IllegalArgumentException
        // if the rectangle reaches outside the source bitmap.
        bitmap2 = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
        Intrinsics.f(bitmap2, "createBitmap(...)");
        return bitmap2;
    }

    public final void submitCapture() {
        // The status event is posted before the base class finishes the capture.
        getMutableStatus().postValue(new BlankEvent());
        finishCapture();
    }

    public final void setGuidance(GuidancePojo guidancePojo) {
        Intrinsics.g(guidancePojo, "guidancePojo");
        this.guidance = guidancePojo;
    }
}
