package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the call-request destination. "tag" names where the request came from; it may be
 * absent (help sheet, deep link) or null (settings), and then reads as an empty string.
 */
data class CallRequestArgs(
  public val tag: String = ""
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("tag", this.tag)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CallRequestArgs {
      bundle.setClassLoader(CallRequestArgs::class.java.classLoader)
      val tag: String = bundle.getString("tag") ?: ""
      return CallRequestArgs(tag)
    }
  }
}
