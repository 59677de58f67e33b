package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the feedback-type destination: the optional "tag" that is passed on to the
 * feedback form.
 */
data class FeedbackTypeSelectionFragmentArgs(
  public val tag: String? = null
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("tag", this.tag)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FeedbackTypeSelectionFragmentArgs {
      bundle.setClassLoader(FeedbackTypeSelectionFragmentArgs::class.java.classLoader)
      val tag: String? = if (bundle.containsKey("tag")) bundle.getString("tag") else null
      return FeedbackTypeSelectionFragmentArgs(tag)
    }
  }
}
