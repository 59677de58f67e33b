/*
 * Singleton helpers for ML Kit InputImage objects. They pick how to wrap the image data by its
 * format code, estimate the image's size in bytes, and build a rotation matrix for quarter turns.
 */
package app.vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;

import image.InputImage;
import objectwrap.ObjectWrappers;
import objectwrap.WrappedObject;

public class ImageUtils {

    private static final GmsLogger logger = new GmsLogger("MLKitImageUtils", "");

    private static final ImageUtils instance = new ImageUtils();

    private ImageUtils() {
    }

    public static ImageUtils getInstance() {
        return instance;
    }

    public WrappedObject createInputImage(InputImage inputImage) throws MlKitException {
        int format = inputImage.g();
        // Format -1 wraps the bitmap from d(), which must be non-null.
        if (format == -1) {
            return ObjectWrappers.wrap((Bitmap) Preconditions.checkNotNull(inputImage.d()));
        } else if (format != 17) {
            if (format == 35) {
                return ObjectWrappers.wrap(inputImage.i());
            }
            if (format != 842094169) {
                throw new MlKitException("Unsupported image format: " + inputImage.g(), 3);
            }
        }
        return ObjectWrappers.wrap((ByteBuffer) Preconditions.checkNotNull(inputImage.e()));
    }

    public int getFormat(InputImage inputImage) {
        return inputImage.g();
    }

    public int getImageByteCount(InputImage inputImage) {
        int allocationByteCount;

        if (inputImage.g() == -1) {
            // Bitmaps report their allocated size, and the two buffer formats report the buffer's
            // limit.
            allocationByteCount = ((Bitmap) Preconditions.checkNotNull(inputImage.d())).getAllocationByteCount();
        } else if (inputImage.g() == 17 || inputImage.g() == 842094169) {
            allocationByteCount = ((ByteBuffer) Preconditions.checkNotNull(inputImage.e())).limit();
        } else if (inputImage.g() == 35) {
            // Format 35 counts the first plane's limit times 3/2, for example 1,000,000 becomes
            // 1,500,000. Unknown formats count as 0.
            return ((Image.Plane[]) Preconditions.checkNotNull(inputImage.j()))[0].getBuffer().limit() * 3 / 2;
        } else {
            allocationByteCount = 0;
        }
        return allocationByteCount;
    }

    public Matrix createRotationMatrix(int width, int height, int rotation) {
        // Rotation is in quarter turns, and 0 gives null to mean no transform is needed.
        if (rotation == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The image centre is moved to the origin, rotated, and then moved by half of the rotated
        // size. Odd turns swap width and height. For 640x480 with rotation 1, the steps are
        // translate (-320,-240), rotate 90°, translate (240,320), giving a 480x640 result.
        matrix.postTranslate(-width / 2.0f, -height / 2.0f);
        matrix.postRotate(90 * rotation);
        int i = rotation % 2;
        matrix.postTranslate((i != 0 ? height : width) / 2.0f, (i == 0 ? height : width) / 2.0f);
        return matrix;
    }

}
