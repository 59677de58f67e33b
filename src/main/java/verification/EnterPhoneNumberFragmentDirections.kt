/*
 * Builds the navigation from the phone number screen to the OTP check, putting the number into the
 * arguments Bundle under the key the OTP screen reads.
 */
package verification

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

class EnterPhoneNumberFragmentDirections private constructor() {
  private data class ActionVerifyOtp(
    public val phoneNumber: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_verify_otp

    /** The "phoneNumber" key must match the argument VerifyOtpFragmentArgs reads. */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  public companion object {
    /**
     * Returns the NavDirections interface, so callers never see the private data class.
     */
    public fun actionVerifyOtp(phoneNumber: String): NavDirections = ActionVerifyOtp(phoneNumber)
  }
}
