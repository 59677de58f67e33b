/*
 * Builds the navigation actions leaving the pass screen. toLearnMore carries a nullable "type"
 * string argument, while toLearnMoreDefault uses a separate action id and sends no arguments.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

abstract class PassFragmentDirections {

  private data class ActionGlassesPassFragmentToLearnMoreFragment(
    val type: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_glassesPassFragment_to_learnMoreFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("type", this.type)
        return result
      }
  }

  companion object {
    fun toLearnMore(type: String?): NavDirections = ActionGlassesPassFragmentToLearnMoreFragment(type)

    /**
     * ActionOnlyNavDirections supplies an empty argument bundle, so this action puts no "type"
     * entry of its own.
     */
    fun toLearnMoreDefault(): NavDirections = ActionOnlyNavDirections(R.id.action_glassesPassFragment_default)
  }
}
