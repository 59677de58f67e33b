// Stand-in for the app's provider of the script-detection model (languagemodel.LanguageModelProvider,
// not in the tree): the model is never available on this host.
package languagemodel

class LanguageModelProvider private constructor() {
    fun isAvailable(): Boolean = false

    companion object {
        private val instance = LanguageModelProvider()

        @JvmStatic
        fun getInstance(): LanguageModelProvider = instance
    }
}
