/*
 * Gives the one action out of this screen. It takes no arguments, so ActionOnlyNavDirections holds
 * only the action id.
 */
package phoneverification

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

class TooManyRequestsFragmentDirections private constructor() {
  public companion object {
    public fun actionTooManyRequestsFragmentToSupport(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tooManyRequestsFragment_to_support)
  }
}
