/*
 * Wraps the year-in-review video action id in argument-free NavDirections, so callers navigate
 * without building a bundle.
 */
package com.cysarex.envisionai.preferences.year_in_review

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

/** The main graph's global actions. */
object NavigationDirections {
    fun actionToYearInReviewVideoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.actionToYearInReviewVideoFragment)
}
