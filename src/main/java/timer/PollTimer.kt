package timer

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [task] on the main thread every [intervalMs] while started, the first time at once when
 * [runOnStart] is set, or once when [repeat] is not set; it stops by [cancel] or when the owner given
 * to [start] is destroyed.
 */
class PollTimer(
    private val intervalMs: Long,
    private val task: () -> Unit,
    private val runOnStart: Boolean = false,
    private val repeat: Boolean = true,
) : DefaultLifecycleObserver {
    private val handler = Handler(Looper.getMainLooper())
    private var owner: LifecycleOwner? = null
    var isRunning = false
        private set

    private val tick: Runnable = object : Runnable {
        override fun run() {
            task()
            if (repeat) handler.postDelayed(this, intervalMs) else cancel()
        }
    }

    fun start(owner: LifecycleOwner) {
        cancel()
        this.owner = owner.also { it.lifecycle.addObserver(this) }
        isRunning = true
        handler.postDelayed(tick, if (runOnStart) 0L else intervalMs)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
        owner?.lifecycle?.removeObserver(this)
        owner = null
        isRunning = false
    }

    override fun onDestroy(owner: LifecycleOwner) = cancel()
}
