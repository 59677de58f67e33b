/*
 * Builds one event for each zza call. A zzmx gets TYPE_THICK or TYPE_THIN according to isThick.
 * The stored zzmv options are wrapped in a zzpb, and its zzc result is set on the zzmx. zzrg.zzf
 * then turns the zzmx into the returned zzqs.
 */
package vision.text;

import com.google.android.gms.internal.mlkit_vision_text_common.zzmu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzmv;
import com.google.android.gms.internal.mlkit_vision_text_common.zzmx;
import com.google.android.gms.internal.mlkit_vision_text_common.zzpb;
import com.google.android.gms.internal.mlkit_vision_text_common.zzqs;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrc;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrg;

/**
 * Builds the event for the recognizer type (thick or thin) and its options.
 */
public final class ThickThinOptions implements zzrc {

  public final boolean isThick;
  public final zzmv options;

  public ThickThinOptions(boolean isThick, zzmv options) {
    this.isThick = isThick;
    this.options = options;
  }

  @Override
  public final zzqs zza() {
    // Both fields are final and set only in the constructor, so every call reads the same type and
    // options.
    boolean isThick = this.isThick;
    zzmv zzmvVar = options;
    zzmx zzmxVar = new zzmx();
    zzmxVar.zze(
        isThick
            ? zzmu.TYPE_THICK
            : zzmu.TYPE_THIN);
    zzpb zzpbVar = new zzpb();
    zzpbVar.zzb(zzmvVar);
    zzmxVar.zzg(zzpbVar.zzc());
    return zzrg.zzf(zzmxVar);
  }
}
