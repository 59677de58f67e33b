/*
 * Builds the navigation action from the editions screen to the learn-more screen. It carries one
 * nullable string argument under the key "type". Callers get it only through the companion's
 * toLearnMore, because the action class is private.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

abstract class EditionsFragmentDirections {

  private data class ActionGlassesEditionsFragmentToLearnMoreFragment(
    val type: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_glassesEditionsFragment_to_learnMoreFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null type is still written, as a null entry under "type".
        result.putString("type", this.type)
        return result
      }
  }

  companion object {
    fun toLearnMore(type: String?): NavDirections =
        ActionGlassesEditionsFragmentToLearnMoreFragment(type)
  }
}
