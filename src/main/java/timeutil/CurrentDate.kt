package timeutil

import com.instacart.library.truetime.TrueTimeRx
import java.util.Date

/**
 * The current date for the action buckets. TrueTime's corrected clock is not read here yet, so
 * this is the device clock.
 */
fun currentDate(trueTime: TrueTimeRx): Date = Date()
