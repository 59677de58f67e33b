/*
 * Holds a Detector and passes process calls straight to it; the frame arrives as Object and is
 * cast to zzep, so any other frame type throws ClassCastException.
 */
package vision.text;

import com.google.android.gms.internal.mlkit_vision_text_common.zzep;
import com.google.android.gms.internal.mlkit_vision_text_common.zzmb;
import com.google.android.gms.internal.mlkit_vision_text_common.zzqs;

public final class DetectorWrapper {

  public final Detector detector;

  public DetectorWrapper(Detector detector) {
    this.detector = detector;
  }

  public final zzqs process(
      Object frame,
      int rotation,
      zzmb options) {
    return detector.process((zzep) frame, rotation, options);
  }
}
