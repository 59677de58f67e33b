/*
 * Converts between Android camera Images, Bitmaps and compressed bytes, and reshapes Bitmaps by
 * scaling, rotating or letterboxing them into a square. Camera frames enter through
 * jpegImageToBitmap, which decodes plane 0 directly, or yuvImageToBitmap, which first has
 * yuvToJpegBytes repack the YUV planes into an NV21 array, compresses that to JPEG and decodes it
 * back. Both then rotate the decoded Bitmap, the first through rotateBitmap and the second inline.
 * The methods share no state, and scaleBitmap returns its input unchanged when no resize is
 * needed.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import logging.AppLog;
import kotlin.jvm.internal.Intrinsics;

public abstract class BitmapUtilsKt {

    /**
     * Compresses at JPEG quality 80; a recycled bitmap is skipped, so the result is a zero-length
     * array rather than an exception.
     */
    public static final byte[] toJpegBytes(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!bitmap.isRecycled()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
        return byteArray;
    }

    /**
     * PNG is lossless, so compress ignores the quality value; a recycled bitmap again yields an
     * empty array.
     */
    public static final byte[] toPngBytes(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!bitmap.isRecycled()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
        return byteArray;
    }

    public static final Bitmap jpegImageToBitmap(Image image, int rotation) {
        Intrinsics.checkNotNullParameter(image, "<this>");
        // Only plane 0 is read, since a JPEG Image keeps its whole compressed stream there; the
        // copy is sized by the buffer's capacity.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.capacity()];
        buffer.get(bytes);
        // decodeByteArray returns null for data it cannot decode, and the checkNotNull below then
        // throws rather than rotate null.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
        buffer.clear();
        Intrinsics.checkNotNull(bitmap);
        Bitmap rotated = rotateBitmap(bitmap, rotation);
        Intrinsics.checkNotNull(rotated);
        return rotated;
    }

    public static final Bitmap toSquareBitmap(Bitmap bitmap, int size) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        Bitmap squareBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(squareBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(squareBitmap);
        float side = size;
        // Scale fits the longer side to size so the whole image stays visible; e.g. 200x100 into
        // size 100 gives scale 0.5, a 100x50 image, left 0 and top 25, leaving 25-pixel bars above
        // and below.
        float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        float left = (side - (bitmap.getWidth() * scale)) / 2.0f;
        float top = (side - (bitmap.getHeight() * scale)) / 2.0f;
        Paint paint = new Paint();
        // Opaque black fills the bars left around the image.
        paint.setColor(Color.BLACK);
        canvas.drawRect(0.0f, 0.0f, side, side, paint);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, (bitmap.getWidth() * scale) + left, (bitmap.getHeight() * scale) + top), null);
        return squareBitmap;
    }

    public static final Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix rotates about the origin and createBitmap sizes the result to the rotated
        // bounds, so 90 or 270 degrees swap width and height; true turns on filtering.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(...)");
        return rotated;
    }

    /**
     * Scales the bitmap so that its shorter side matches a target, keeping the aspect ratio.
     * With no lower bound the bitmap is only scaled down to the upper bound, with no upper bound
     * it is only scaled up to the lower bound, and with both it is scaled to the upper bound.
     */
    public static final Bitmap scaleBitmap(Bitmap bitmap, int minSide, int maxSide) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        AppLog.logger.log(".scaleBitmap:initial width " + width + " height " + height);
        // Each branch scales the shorter side to the chosen side and derives the longer one from
        // the ratio; e.g. 4000x3000 with minSide 0 and maxSide 1080 gives side 1080 and width 1440
        // after truncation.
        if (width > height) {
            float ratio = (float) width / height;
            int side;
            // A bound of 0 means that bound is absent; if both are 0 this branch picks side 0,
            // which createScaledBitmap rejects with an exception.
            if (minSide == 0) {
                if (height <= maxSide) {
                    return bitmap;
                }
                side = maxSide;
            } else if (maxSide == 0) {
                if (height >= minSide) {
                    return bitmap;
                }
                side = minSide;
            } else {
                side = maxSide;
            }
            // The cast truncates, so the longer side can fall up to a pixel short of the exact
            // ratio.
            int scaledWidth = (int) (ratio * side);
            AppLog.logger.log(".scaleBitmap: width " + scaledWidth + " height " + side);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, side, true);
            Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
            return scaled;
        } else if (height > width) {
            float ratio = (float) height / width;
            int side;
            if (minSide == 0) {
                if (width <= maxSide) {
                    return bitmap;
                }
                side = maxSide;
            } else if (maxSide == 0) {
                if (width >= minSide) {
                    return bitmap;
                }
                side = minSide;
            } else {
                side = maxSide;
            }
            int scaledHeight = (int) (ratio * side);
            AppLog.logger.log(".scaleBitmap: width " + side + " height " + scaledHeight);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, side, scaledHeight, true);
            Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
            return scaled;
        } else if (width == height) {
            int side;
            if (minSide == 0) {
                if (width <= maxSide) {
                    return bitmap;
                }
                side = maxSide;
            } else if (maxSide == 0) {
                if (width >= minSide) {
                    return bitmap;
                }
                side = minSide;
            } else {
                side = maxSide;
            }
            AppLog.logger.log(".scaleBitmap: width " + side + " height " + side);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, side, side, true);
            Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
            return scaled;
        }
        return bitmap;
    }

    public static final byte[] yuvToJpegBytes(Image image) {
        int rowLength;
        Intrinsics.checkNotNullParameter(image, "<this>");
        Rect cropRect = image.getCropRect();
        int format = image.getFormat();
        int width = cropRect.width();
        int height = cropRect.height();
        Image.Plane[] planes = image.getPlanes();
        // At 12 bits per pixel, as for 4:2:0 YUV, a 640x480 crop needs 12*307200/8 = 460800 bytes:
        // 307200 of luma followed by 153600 of interleaved chroma.
        byte[] output = new byte[(ImageFormat.getBitsPerPixel(format) * (width * height)) / 8];
        byte[] rowBytes = new byte[planes[0].getRowStride()];
        int length = planes.length;
        int planeIndex = 0;
        int outputStride = 1;
        int outputOffset = 0;
        while (planeIndex < length) {
            // Luma first, then the chroma planes interleaved in NV21 order (V before U).
            if (planeIndex != 0) {
                // For a 4x2 crop, plane 2 writes V to bytes 8 and 10 and plane 1 writes U to bytes
                // 9 and 11; stride 2 leaves room for the other plane.
                if (planeIndex != 1) {
                    if (planeIndex == 2) {
                        outputOffset = width * height;
                        outputStride = 2;
                    }
                } else {
                    outputOffset = (width * height) + 1;
                    outputStride = 2;
                }
            } else {
                outputOffset = 0;
                outputStride = 1;
            }
            ByteBuffer buffer = planes[planeIndex].getBuffer();
            int rowStride = planes[planeIndex].getRowStride();
            int pixelStride = planes[planeIndex].getPixelStride();
            // Chroma is subsampled by 2 both ways, so plane size and crop origin are halved; e.g.
            // a crop left of 10 starts chroma at column 5.
            int shift = planeIndex == 0 ? 0 : 1;
            int planeWidth = width >> shift;
            int planeHeight = height >> shift;
            // Seeks to the crop's first sample: crop rows times rowStride plus crop columns times
            // pixelStride.
            buffer.position(((cropRect.top >> shift) * rowStride) + ((cropRect.left >> shift) * pixelStride));
            for (int row = 0; row < planeHeight; row++) {
                if (pixelStride == 1 && outputStride == 1) {
                    buffer.get(output, outputOffset, planeWidth);
                    outputOffset += planeWidth;
                    rowLength = planeWidth;
                } else {
                    // Reads only through the last needed sample, e.g. 639 bytes for 320 samples at
                    // pixelStride 2, which also stays inside a last row that ends before a full
                    // stride.
                    rowLength = ((planeWidth - 1) * pixelStride) + 1;
                    buffer.get(rowBytes, 0, rowLength);
                    for (int col = 0; col < planeWidth; col++) {
                        output[outputOffset] = rowBytes[col * pixelStride];
                        outputOffset += outputStride;
                    }
                }
                // Skips the padding to the next row; not done after the last row, whose next start
                // can lie past the buffer's limit, where position would throw.
                if (row < planeHeight - 1) {
                    buffer.position((buffer.position() + rowStride) - rowLength);
                }
            }
            planeIndex++;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // NV21 matches the layout built above.
        new YuvImage(output, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
        return byteArray;
    }

    public static final Bitmap yuvImageToBitmap(Image image, int rotation) {
        Intrinsics.checkNotNullParameter(image, "<this>");
        float degrees = (float) rotation;
        // The frame takes a full-quality JPEG round trip, so the decoder performs the YUV-to-RGB
        // conversion.
        byte[] jpegBytes = yuvToJpegBytes(image);
        Intrinsics.checkNotNull(jpegBytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        Intrinsics.checkNotNullExpressionValue(bitmap, "decodeByteArray(...)");
        if (degrees != 0.0f) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
            bitmap = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
            // scaled is recycled only after createBitmap has read it; with a zero rotation no copy
            // is made and the decoded bitmap is returned.
            scaled.recycle();
        }
        return bitmap;
    }
}
