// Stand-in for the app's offline script-detection OCR model (offlineocr.OfflineOcrClient, not in the
// tree; an on-device model): it hands the picture on to the script-detection stand-in that instant
// text uses (scriptdetection.ScriptDetectionModel, tesseract's orientation and script detection),
// through the app's scriptdetection.ScriptRecognizer, which also names the on-device recognizer of
// the script found. tesseract gives no detection matrix, so the result holds none.
package offlineocr

import scriptdetection.ScriptRecognizer

class OfflineOcrClient {
    private val recognizer = ScriptRecognizer()

    /** The model's output: the script-detection matrix (none here), and the scripts found. */
    class OfflineOcrResult(val scriptDetection: Array<FloatArray>?, internal val languages: ScriptRecognizer.IdentifiedLanguages)

    fun recognize(jpegBytes: ByteArray): OfflineOcrResult = OfflineOcrResult(null, recognizer.identifyLanguages(jpegBytes))

    /** "fe" (Japanese), "dv" (Devanagari), "en" (Latin), or null when no script read on-device is found. */
    fun detectScript(result: OfflineOcrResult): String? = recognizer.detectScript(result.languages)
}
