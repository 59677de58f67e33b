/*
 * Carries the required mode string to its destination. toBundle writes it under "mode" and
 * fromBundle reads it back, so both sides must use that same key.
 */
package phoneverification

import android.os.Bundle
import androidx.navigation.NavArgs

public data class TooManyRequestsFragmentArgs(
  public val mode: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("mode", this.mode)
    return result
  }

  public companion object {
    /** Throws when the bundle has no non-null "mode". */
    @JvmStatic
    public fun fromBundle(bundle: Bundle): TooManyRequestsFragmentArgs {
      // The class loader is set before reading so the bundle can unparcel values of the app's
      // classes.
      bundle.setClassLoader(TooManyRequestsFragmentArgs::class.java.classLoader)
      val mode: String = bundle.getString("mode")
        ?: throw IllegalArgumentException("Argument \"mode\" is missing and does not have an android:defaultValue")
      return TooManyRequestsFragmentArgs(mode)
    }
  }
}
