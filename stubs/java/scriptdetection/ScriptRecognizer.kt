// Stand-in for the app's script-detection model (scriptdetection.ScriptRecognizer, not in the
// tree; an on-device model): identifying the languages of a picture fails on this host.
package scriptdetection

class ScriptRecognizer {
    /** The languages found in a picture. */
    class IdentifiedLanguages(val languages: List<String>)

    fun identifyLanguages(jpegBytes: ByteArray): IdentifiedLanguages =
        throw UnsupportedOperationException("The script-detection model does not run on this host")

    /** The offline-readable language of the identified ones, or null when none can be read offline. */
    fun detectScript(languages: IdentifiedLanguages): String? = null
}
