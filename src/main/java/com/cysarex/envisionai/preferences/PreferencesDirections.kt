package com.cysarex.envisionai.preferences

import android.os.Bundle
import e5.a_2
import e5.n_2
import app.resources2.ViewIds

/**
 * Each factory returns a fresh action. The two private data classes carry only a nullable tag, so
 * callers see just the returned value.
 */
abstract class PreferencesDirections {
    private data class ActionNavigationHelpTabToCallRequestFragment(
        public val tag: String?,
    ) : n_2 {
        /**
         * Declared in the class body, so it is left out of the data-class equals and hashCode. Two
         * actions with the same tag compare equal.
         */
        private val actionId: Int = ViewIds.callRequestActionId

        // Navigation arguments carried by this action
        override fun c(): Bundle {
            val result = Bundle()
            // A null tag is still written under "tag" as a null string. The receiving side must
            // read the same key.
            result.putString("tag", this.tag)
            return result
        }

        override fun d(): Int = actionId
    }

    private data class ActionNavigationHelpTabToFeedbackTypeSelectionFragment(
        public val tag: String?,
    ) : n_2 {
        private val actionId: Int = ViewIds.feedbackTypeSelectionActionId

        // Navigation arguments carried by this action
        override fun c(): Bundle {
            val result = Bundle()
            result.putString("tag", this.tag)
            return result
        }

        override fun d(): Int = actionId
    }

    companion object {
        /**
         * Argument-free actions wrap only the id in a_2.
         */
        public fun actionFirst(): n_2 = a_2(ViewIds.firstActionId)

        public fun actionSecond(): n_2 = a_2(ViewIds.secondActionId)

        public fun actionToCallRequestFragment(tag: String?): n_2 =
            ActionNavigationHelpTabToCallRequestFragment(tag)

        public fun actionThird(): n_2 = a_2(ViewIds.thirdActionId)

        public fun actionToFeedbackTypeSelectionFragment(tag: String?): n_2 =
            ActionNavigationHelpTabToFeedbackTypeSelectionFragment(tag)

        public fun actionFifth(): n_2 = a_2(ViewIds.fifthActionId)

        public fun actionSixth(): n_2 = a_2(ViewIds.sixthActionId)

        public fun actionSeventh(): n_2 = a_2(ViewIds.seventhActionId)

        public fun actionEighth(): n_2 = a_2(ViewIds.eighthActionId)
    }
}
