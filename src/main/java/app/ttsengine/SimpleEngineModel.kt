package app.ttsengine

/** A speech engine installed on the phone: its package name and its label. */
class SimpleEngineModel(private val engineId: String, private val label: String) {
    fun engineId(): String = engineId

    fun label(): String = label
}
