/*
 * Implements zzu so that TextElement can map each zzsk symbol into a TextResult.TextSymbol with
 * the shared matrix; TextSymbol itself sets the symbol's language to the empty string.
 */
package ocr.text;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.zzsk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;

public final class SymbolTransformer implements zzu {
    public final Matrix matrix;

    public SymbolTransformer(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object zza(Object symbol) {
        zzsk textSymbol = (zzsk) symbol;
        return new TextResult.TextSymbol(textSymbol, this.matrix);
    }
}
