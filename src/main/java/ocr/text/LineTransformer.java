/*
 * Implements zzu so that TextBlock can map each zzse line into a TextResult.TextLine with the
 * shared matrix; confidence comes from zzb() and angle from zza(), in the order the TextLine
 * constructor expects.
 */
package ocr.text;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.zzse;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;

public final class LineTransformer implements zzu {
    public final Matrix matrix;

    public LineTransformer(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object zza(Object line) {
        zzse textLine = (zzse) line;
        return new TextResult.TextLine(textLine, this.matrix, textLine.zzb(),
                textLine.zza());
    }
}
