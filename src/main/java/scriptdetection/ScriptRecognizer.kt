package scriptdetection

/**
 * Finds the scripts of the text in a picture with the on-device script-detection model, and which
 * on-device text recognizer reads them: Latin ("en"), Devanagari ("dv") or Japanese ("fe"). Text
 * in any other script is read online.
 */
class ScriptRecognizer(private val model: ScriptDetectionModel = ScriptDetectionModel()) {

    /** The scripts found (ISO 15924 codes), likeliest first; none when the picture shows no text. */
    class IdentifiedLanguages(val languages: List<String>)

    fun identifyLanguages(jpegBytes: ByteArray): IdentifiedLanguages =
        IdentifiedLanguages(
            model.scriptScores(jpegBytes).filterValues { it >= MIN_SCORE }
                .entries.sortedByDescending { it.value }.map { it.key }
        )

    /** The on-device recognizer's code for the likeliest script, or null when it is read online. */
    fun detectScript(languages: IdentifiedLanguages): String? = when (languages.languages.firstOrNull()) {
        "Latn" -> "en"
        "Deva" -> "dv"
        "Jpan" -> "fe"
        else -> null
    }

    private companion object {
        /** Below this score the model has not found text of that script. */
        const val MIN_SCORE = 1f
    }
}
