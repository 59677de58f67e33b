package app.navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the feedback form: the chosen "feedbackType" (required) and the "tags" passed on
 * from where the flow started (absent or null reads as an empty string).
 */
data class FeedbackFragmentArgs(
  public val feedbackType: String,
  public val tags: String = ""
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("feedbackType", this.feedbackType)
    result.putString("tags", this.tags)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FeedbackFragmentArgs {
      bundle.setClassLoader(FeedbackFragmentArgs::class.java.classLoader)
      val feedbackType: String = bundle.getString("feedbackType")
        ?: throw IllegalArgumentException("Required argument \"feedbackType\" is missing and does not have an android:defaultValue")
      val tags: String = bundle.getString("tags") ?: ""
      return FeedbackFragmentArgs(feedbackType, tags)
    }
  }
}
