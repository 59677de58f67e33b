/*
 * Builds the navigation action that opens the Bluetooth info screen, putting the device strings
 * into a Bundle under "bluetoothDeviceName"; the private constructor leaves the companion factory
 * as the only entry point.
 */
package com.cysarex.glassessettings.ui.settings.bluetooth

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

class BluetoothFragmentDirections private constructor() {
  private data class ActionBluetoothFragmentToBluetoothInfoFragment(
    val bluetoothDeviceName: Array<out String>
  ) : NavDirections {
    override val actionId: Int = R.id.action_to_bluetoothInfo

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so no two callers share one instance.
        val result = Bundle()
        result.putStringArray("bluetoothDeviceName", this.bluetoothDeviceName)
        return result
      }
  }

  companion object {
    public fun actionToBluetoothInfoFragment(vararg bluetoothDeviceName: String): NavDirections =
        ActionBluetoothFragmentToBluetoothInfoFragment(bluetoothDeviceName)
  }
}
