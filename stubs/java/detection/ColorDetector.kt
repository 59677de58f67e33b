// Stand-in for the app's colour-naming engine (detection.ColorDetector, not in the tree; the
// app's engine is native): naming a colour fails on this host.
package detection

class ColorDetector {
    fun detect(imageBytes: ByteArray, width: Int, height: Int): String =
        throw UnsupportedOperationException("The colour-naming engine does not run on this host")
}
