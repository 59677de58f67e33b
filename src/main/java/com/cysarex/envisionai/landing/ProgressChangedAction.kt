/*
 * Divides the incoming level by 100, so 50 becomes 0.5. It logs both values and hands the result
 * to the speech view model.
 */
package com.cysarex.envisionai.landing

import logging.AppLog

private class ProgressChangedAction(private val fragment: LandingFragment) : (Float) -> Unit {
    override fun invoke(level: Float) {
        val newLevel = level / 100.0f
        AppLog.debug("MainActivity.onProgressChanged: $level $newLevel")
        fragment.speechViewModel.updateProgress(newLevel)
    }
}
