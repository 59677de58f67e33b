/*
 * Runs a callback once, after the delay, on the calling thread's looper.
 */
package app.common

import android.os.Handler

fun runDelayed(delayMillis: Long, callback: () -> Unit) {
    Handler().postDelayed({ callback() }, delayMillis)
}
