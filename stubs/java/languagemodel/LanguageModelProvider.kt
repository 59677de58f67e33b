// Stand-in for the app's provider of the script-detection model (languagemodel.LanguageModelProvider,
// not in the tree): the model is tesseract's orientation and script detection (see
// offlineocr.OfflineOcrClient), available when tesseract lists its data (tesseract-ocr-osd).
package languagemodel

class LanguageModelProvider private constructor() {
    private val available by lazy {
        runCatching { ProcessBuilder("tesseract", "--list-langs").start().inputStream.bufferedReader().readLines().contains("osd") }
            .getOrDefault(false)
    }

    fun isAvailable(): Boolean = available

    companion object {
        private val instance = LanguageModelProvider()

        @JvmStatic
        fun getInstance(): LanguageModelProvider = instance
    }
}
