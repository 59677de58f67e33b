/*
 * Implements zzu so that zzbx.zza can turn each zzsa block into a TextResult.TextBlock, passing
 * the one matrix given at construction to every block it converts.
 */
package ocr.text;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.zzsa;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;

public final class BlockTransformer implements zzu {
    public final Matrix matrix;

    public BlockTransformer(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object zza(Object textBlock) {
        zzsa block = (zzsa) textBlock;
        return new TextResult.TextBlock(block, this.matrix);
    }
}
