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
     * A new Bundle is built on every read; the "tag" and "type" keys must match the argument names
     * the feedback destination reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("tag", this.tag)
        result.putString("type", this.type)
        return result
      }
  }

  public companion object {
    public fun actionToFeedbackFragment(type: String, tag: String?): NavDirections =
        ActionFeedbackTypeSelectionFragmentToFeedbackFragment(type, tag)
  }
}
