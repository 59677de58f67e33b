/*
 * Builds the NavDirections objects used to leave the preferences screens. Most factory functions
 * wrap a fixed action id from ViewIds in ActionOnlyNavDirections, which carries no arguments. The
 * two functions that take a tag instead return private data classes that also put that tag into
 * the argument Bundle. Callers reach all of them only through the companion object.
 */
package com.cysarex.envisionai.preferences

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources2.ViewIds

abstract class PreferencesDirections {
    /**
     * As a data class, two instances with the same tag are equal, and the actionId field does not
     * affect that equality.
     */
    private data class ActionNavigationHelpTabToCallRequestFragment(
        public val tag: String?,
    ) : NavDirections {
        override val actionId: Int = ViewIds.callRequestActionId

        // Navigation arguments carried by this action
        override val arguments: Bundle get() {
            // A fresh Bundle is built on every read, so callers never share one. A null tag is
            // stored as a null string under the "tag" key.
            val result = Bundle()
            result.putString("tag", this.tag)
            return result
        }
    }

    /**
     * Has the same shape as the call-request action and differs only in its action id.
     */
    private data class ActionNavigationHelpTabToFeedbackTypeSelectionFragment(
        public val tag: String?,
    ) : NavDirections {
        override val actionId: Int = ViewIds.feedbackTypeSelectionActionId

        // Navigation arguments carried by this action
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("tag", this.tag)
            return result
        }
    }

    companion object {
        /**
         * Argument-free actions wrap only the id.
         */
        public fun actionToTts(): NavDirections = ActionOnlyNavDirections(ViewIds.firstActionId)

        public fun actionToColorList(): NavDirections = ActionOnlyNavDirections(ViewIds.secondActionId)

        public fun actionToRequestCall(tag: String?): NavDirections =
            ActionNavigationHelpTabToCallRequestFragment(tag)

        public fun actionToAccount(): NavDirections = ActionOnlyNavDirections(ViewIds.thirdActionId)

        public fun actionToGiveFeedback(tag: String?): NavDirections =
            ActionNavigationHelpTabToFeedbackTypeSelectionFragment(tag)

        public fun actionToAbout(): NavDirections = ActionOnlyNavDirections(ViewIds.fifthActionId)

        public fun actionToMoreFeatures(): NavDirections = ActionOnlyNavDirections(ViewIds.sixthActionId)

        public fun actionToYearInReview(): NavDirections = ActionOnlyNavDirections(ViewIds.seventhActionId)

        public fun actionToYearInReviewUnavailable(): NavDirections = ActionOnlyNavDirections(ViewIds.eighthActionId)
    }
}
