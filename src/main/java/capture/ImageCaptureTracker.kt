package capture

/** Told each time a picture taken for a feature has been captured. */
interface ImageCaptureTracker {
    fun onImageCaptured()
}
