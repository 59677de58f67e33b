/*
 * Keeps one persisted counter of feature feedback actions in shared preferences: incrementCounter
 * reads it (zero if missing), adds one, then stores and returns the new value, and resetCounter
 * sets it back to zero.
 */
package com.cysarex.envisionai.feature_feedback

import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper.KEY

class FeatureFeedbackActionTracker(
    private val prefsHelper: SharedPreferencesHelper
) {
    enum class Actions {
        SCAN_TEXT,
        DESCRIBE_SCENE,
        EXPORT_TEXT
    }

    fun resetCounter() {
        prefsHelper.setInt(KEY.FEATURE_FEEDBACK_COUNTER, 0)
    }

    fun incrementCounter(type: Actions): Int {
        return prefsHelper.getInt(KEY.FEATURE_FEEDBACK_COUNTER, 0).plus(1).also {
            prefsHelper.setInt(KEY.FEATURE_FEEDBACK_COUNTER, it)
        }
    }

    companion object
}
