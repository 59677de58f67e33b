/*
 * Carries the phone number between a Bundle and a typed object. toBundle writes it under
 * "phoneNumber" and fromBundle reads it back, so a round trip keeps the value.
 */
package verification

import android.os.Bundle
import androidx.navigation.NavArgs

public data class VerifyOtpFragmentArgs(
  public val phoneNumber: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("phoneNumber", this.phoneNumber)
    return result
  }

  public companion object {
    /** Throws when the bundle has no non-null "phoneNumber". */
    @JvmStatic
    public fun fromBundle(bundle: Bundle): VerifyOtpFragmentArgs {
      // Gives the bundle this class's loader before the lookup unparcels anything.
      bundle.setClassLoader(VerifyOtpFragmentArgs::class.java.classLoader)
      val phoneNumber: String = bundle.getString("phoneNumber")
        ?: throw IllegalArgumentException("Argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      return VerifyOtpFragmentArgs(phoneNumber)
    }
  }
}
