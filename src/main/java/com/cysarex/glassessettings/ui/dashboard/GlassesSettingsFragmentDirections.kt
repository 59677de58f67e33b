/*
 * Typed navigation directions from the glasses settings dashboard. Each companion factory returns
 * a NavDirections: its actionId selects a nav-graph action, and its arguments Bundle carries the
 * destination's parameters under fixed string keys. The action classes are private, so callers
 * only ever see NavDirections. equals and hashCode compare the argument fields one by one, so two
 * directions with the same values are equal. The Bundle is built anew each time arguments is read.
 */
package com.cysarex.glassessettings.ui.dashboard

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

/**
 * The private constructor on an abstract class means it cannot be instantiated; only the companion
 * factories are used.
 */
abstract class GlassesSettingsFragmentDirections private constructor() {
  private class ToGlassesEditionsAction(
    public val variant: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_glassesSettingsFragment_to_glassesEditionsFragment

    public override val arguments: Bundle
        @SuppressWarnings("CheckResult")
        get() {
          val result = Bundle()
          // putString accepts null, so a null variant is stored as a null entry under "variant".
          // The destination must read the same key.
          result.putString("variant", this.variant)
          return result
        }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ToGlassesEditionsAction

      if (this.variant != other.variant) return false

      return true
    }

    public override fun hashCode(): Int {
      // A null variant hashes to 0, which matches equals treating two null variants as equal.
      var result = variant?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String = "ActionGlassesSettingsFragmentToGlassesEditionsFragment(variant=${this.variant})"
  }

  private class ToGlassesPassAction(
    public val variant: String?,
    public val passKey: String?,
    public val serialNo: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_glassesSettingsFragment_to_glassesPassFragment

    public override val arguments: Bundle
        @SuppressWarnings("CheckResult")
        get() {
          val result = Bundle()
          result.putString("variant", this.variant)
          result.putString("passKey", this.passKey)
          result.putString("serialNo", this.serialNo)
          return result
        }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ToGlassesPassAction

      if (this.variant != other.variant) return false
      if (this.passKey != other.passKey) return false
      if (this.serialNo != other.serialNo) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = variant?.hashCode() ?: 0
      // Fields are combined with the usual 31 multiplier, so order matters. For example, three
      // null fields hash to 0, and swapping passKey and serialNo values generally changes the
      // hash.
      result = 31 * result + (passKey?.hashCode() ?: 0)
      result = 31 * result + (serialNo?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String = "ActionGlassesSettingsFragmentToGlassesPassFragment(variant=${this.variant}, passKey=${this.passKey}, serialNo=${this.serialNo})"
  }

  private class ToSettingsAction(
    public val goToWifi: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_glassesSettingsFragment_to_settingsFragment

    public override val arguments: Bundle
        @SuppressWarnings("CheckResult")
        get() {
          val result = Bundle()
          // Stored as a boolean, never null. It is false from toSettings() and true when the Wi-Fi
          // row is tapped.
          result.putBoolean("goToWifi", this.goToWifi)
          return result
        }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ToSettingsAction

      if (this.goToWifi != other.goToWifi) return false

      return true
    }

    /**
     * Equal flags give equal hashes, consistent with equals comparing only goToWifi.
     */
    public override fun hashCode(): Int = goToWifi.hashCode()

    public override fun toString(): String = "ActionGlassesSettingsFragmentToSettingsFragment(goToWifi=${this.goToWifi})"
  }

  public companion object {
    public fun toGlassesEditions(variant: String?): NavDirections = ToGlassesEditionsAction(variant)

    public fun toGlassesPass(
      variant: String?,
      passKey: String?,
      serialNo: String?,
    ): NavDirections = ToGlassesPassAction(variant, passKey, serialNo)

    /**
     * This destination takes no parameters, so ActionOnlyNavDirections gives an empty arguments
     * Bundle.
     */
    public fun toDefaultDestination(): NavDirections = ActionOnlyNavDirections(R.id.action_glassesSettingsFragment_to_defaultDestination)

    /**
     * The default makes toSettings() and toSettings(false) produce equal directions.
     */
    public fun toSettings(goToWifi: Boolean = false): NavDirections = ToSettingsAction(goToWifi)
  }
}
