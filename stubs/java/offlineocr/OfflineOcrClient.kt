// Stand-in for the app's offline script-detection OCR model (offlineocr.OfflineOcrClient, not in the
// tree; an on-device model): recognizing fails on this host. Its provider
// (languagemodel.LanguageModelProvider) reports the model unavailable, so the reader never asks.
package offlineocr

class OfflineOcrClient {
    /** The model's output: the script-detection matrix. */
    class OfflineOcrResult(val scriptDetection: Array<FloatArray>?)

    fun recognize(jpegBytes: ByteArray): OfflineOcrResult =
        throw UnsupportedOperationException("The script-detection OCR model does not run on this host")

    /** "fe" (Japanese), "dv" (Devanagari), another code for Latin, or null when none is found. */
    fun detectScript(result: OfflineOcrResult): String? = null
}
