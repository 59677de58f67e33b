package navigation

/** The host of the pairing steps (GlassPairingActivity): what a step asks of the flow around it. */
interface PairingNavigator {
    /** True when every permission Bluetooth needs is held; otherwise asks for one and returns false. */
    fun requestPermission(): Boolean

    fun hideLayout()

    /** The previous step, or the end of the flow from the first one. */
    fun goBack()

    fun goToNextStep()

    /** A step that has done its work lets the flow move on. */
    fun goNext() = goToNextStep()
}
