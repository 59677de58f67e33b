/*
 * Implements zzu so that TextLine can map each zzsc element, via zzbx.zza, into a
 * TextResult.TextElement that uses the matrix held here; any input that is not a zzsc fails the
 * cast.
 */
package ocr.text;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.zzsc;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;

public final class ElementTransformer implements zzu {
    public final Matrix matrix;

    public ElementTransformer(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object zza(Object textElement) {
        zzsc element = (zzsc) textElement;
        return new TextResult.TextElement(element, this.matrix);
    }
}
