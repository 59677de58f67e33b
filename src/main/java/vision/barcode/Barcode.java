package vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Barcode data type that contains barcode's information.
 */
public interface Barcode {
    /**
     * Returns the bounding box of the barcode.
     */
    Rect getBoundingBox();

    /**
     * Returns the corner points of the barcode.
     */
    Point[] getCornerPoints();

    /**
     * Returns the barcode value as text.
     */
    String getDisplayValue();

    /**
     * Returns barcode format.
     */
    int getFormat();

    /**
     * Barcode value type.
     */
    int getValueType();
}
