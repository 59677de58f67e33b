/*
 * Keeps a persisted count of feature actions in shared preferences. Each captured image bumps the
 * count through the ImageCaptureTracker callback, and resetCounter sets it back to zero.
 */
package com.cysarex.envisionai.feature_feedback

import capture.ImageCaptureTracker
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper.KEY
import com.instacart.library.truetime.TrueTime

class FeatureFeedbackActionCounter(
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : ImageCaptureTracker {
    /**
     * Feature kinds the feedback dialog can ask about; the dialog maps each kind to its own
     * analytics event and prompt.
     */
    enum class Actions {
        SCAN_TEXT,
        DESCRIBE_SCENE,
        EXPORT_TEXT,
        LP_API,
    }

    /**
     * Current time in epoch milliseconds, taken from TrueTime rather than from the device clock.
     */
    fun getTimestamp(): Long {
        return TrueTime.now().time
    }

    /**
     * A missing key reads as 0, so the first call stores and returns 1. The value returned is
     * always the newly stored count.
     */
    fun incrementCounter(): Int {
        val count = sharedPreferencesHelper.getInt(KEY.FEATURE_FEEDBACK_COUNTER, 0)
        sharedPreferencesHelper.putInt(KEY.FEATURE_FEEDBACK_COUNTER, count + 1)
        return count + 1
    }

    /** A picture captured for a feature (Describe Scene, Read Document) counts as one action. */
    override fun onImageCaptured() {
        incrementCounter()
    }

    fun resetCounter() {
        sharedPreferencesHelper.putInt(KEY.FEATURE_FEEDBACK_COUNTER, 0)
    }
}
