/*
 * Keeps an in-memory list of captured bitmaps for the whole process, each paired with a detection
 * string. addImage stores an immutable RGB_565 copy and recycles the caller's bitmap. getImages
 * hands out the list itself, and clear empties it. All three work on the same static list.
 */
package app.push.review;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ImageRepository {
    private static final ArrayList<ImageEntry> images;
    public static final int stable = 8;
    public static final ImageRepository instance = new ImageRepository();

    private ImageRepository() {
    }

    /**
     * Returns the list size after the add, e.g. 3 when two images were already stored. The bitmap
     * passed in is recycled, so the caller must not draw or read it afterwards.
     */
    public final int addImage(Bitmap bitmap, String detection) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(detection, "detection");
        ArrayList<ImageEntry> list = images;
        // RGB_565 uses two bytes per pixel and drops alpha. The copy is made first so the stored
        // image still works after the recycle below.
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
        Intrinsics.checkNotNullExpressionValue(copy, "copy(...)");
        list.add(new ImageRepository.ImageEntry(copy, detection));
        bitmap.recycle();
        return list.size();
    }

    public final void clear() {
        images.clear();
    }

    public final ArrayList<ImageEntry> getImages() {
        // This is the backing list, not a copy, so changes made by callers change the repository.
        return images;
    }

    static {
        images = new ArrayList<>();
    }

    /**
     * Value pair of a stored image and its detection text; neither may be null.
     */
    public static final class ImageEntry {
        private final Bitmap image;
        private final String detection;

        public ImageEntry(Bitmap image, String detection) {
            Intrinsics.checkNotNullParameter(image, "image");
            Intrinsics.checkNotNullParameter(detection, "detection");
            this.image = image;
            this.detection = detection;
        }

        public final String getDetection() {
            return this.detection;
        }

        public final Bitmap getImage() {
            return this.image;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ImageRepository.ImageEntry)) {
                return false;
            } else {
                ImageRepository.ImageEntry entry = (ImageRepository.ImageEntry)other;
                if (!Intrinsics.areEqual(this.image, entry.image)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.detection, entry.detection);
                }
            }
        }

        @Override
        public int hashCode() {
            // Combines both fields, as equals does, so equal entries hash alike.
            return this.image.hashCode() * 31 + this.detection.hashCode();
        }

        @Override
        public String toString() {
            return "ImageRepoObj(image=" + this.image + ", detection=" + this.detection + ")";
        }
    }
}
