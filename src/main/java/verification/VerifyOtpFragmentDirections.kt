/*
 * Builds the navigation from the OTP screen to the too-many-requests screen, passing a mode string
 * under the "mode" key of the arguments Bundle.
 */
package verification

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

class VerifyOtpFragmentDirections private constructor() {
  private data class ActionToLimitReached(
    public val mode: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_limit_reached

    /** The "mode" key must match the argument TooManyRequestsFragmentArgs reads. */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("mode", this.mode)
        return result
      }
  }

  public companion object {
    /**
     * Any string is accepted as the mode; nothing is checked here.
     */
    public fun actionToLimitReached(mode: String): NavDirections = ActionToLimitReached(mode)
  }
}
