package ui

/** The camera that feeds the analyzers, switched on and off by a screen's camera button. */
interface CameraAnalyzer {
    fun start()
    fun stop()
    /** The screen leaving: its analyzer lets go of the frames. */
    fun release()
}
