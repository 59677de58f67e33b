/*
 * A single object forwards every logging call to Timber's static methods, so the trees planted
 * through plant() decide where output goes.
 */
package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber: every call goes to the planted trees. [logger] and
 * [instance] are the facade itself, for callers that hold it as a value.
 */
object AppLog {

    /**
     * Both fields let Java code pass the facade around as an ordinary value.
     */
    @JvmField
    val logger: AppLog = this

    @JvmField
    val instance: AppLog = this

    /**
     * Tree subclasses can extend this type and be planted like any Timber tree.
     */
    abstract class Tree : Timber.Tree()

    @JvmStatic
    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    @JvmStatic
    fun verbose(message: String, vararg args: Any?) = Timber.v(message, *args)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(t: Throwable?, message: String, vararg args: Any?) = Timber.d(t, message, *args)

    /**
     * log writes at debug level, like debug.
     */
    @JvmStatic
    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun log(t: Throwable) = Timber.d(t)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun warning(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    @JvmStatic
    fun error(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun logError(t: Throwable?, message: String) = Timber.e(t, message)

    /**
     * logException and report write at error level, the same as error(t).
     */
    @JvmStatic
    fun logException(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun report(t: Throwable) = Timber.e(t)

    /**
     * The short aliases route through the long-named methods, so those methods define what gets
     * logged.
     */
    @JvmStatic
    fun d(message: String, vararg args: Any?) = debug(message, *args)

    @JvmStatic
    fun d(t: Throwable?, message: String, vararg args: Any?) = debug(t, message, *args)

    @JvmStatic
    fun i(message: String, vararg args: Any?) = info(message, *args)

    @JvmStatic
    fun e(message: String, vararg args: Any?) = error(message, *args)

    @JvmStatic
    fun e(t: Throwable?, message: String, vararg args: Any?) = error(t, message, *args)
}
