package com.cysarex.envisionai.preferences.feedback

import android.os.Bundle
import androidx.navigation.NavDirections
import app.resources2.ViewIds

class FeedbackTypeSelectionFragmentDirections private constructor() {
  private data class ActionFeedbackTypeSelectionFragmentToFeedbackFragment(
    public val type: String,
    public val tag: String?
  ) : NavDirections {
    public override val actionId: Int = ViewIds.actionToFeedback

    /**
     * A new Bundle is built on every read; the keys are the feedback destination's argument names
     * ("feedbackType", "tags"), which FeedbackFragmentArgs reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("tags", this.tag)
        result.putString("feedbackType", this.type)
        return result
      }
  }

  public companion object {
    public fun actionToFeedbackFragment(type: String, tag: String?): NavDirections =
        ActionFeedbackTypeSelectionFragmentToFeedbackFragment(type, tag)
  }
}
