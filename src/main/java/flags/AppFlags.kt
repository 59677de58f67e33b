package flags

/** Switches fixed when the app is built. */
object AppFlags {

    /** Release builds collect performance data. */
    @JvmStatic
    fun performanceEnabled(): Boolean = true
}
