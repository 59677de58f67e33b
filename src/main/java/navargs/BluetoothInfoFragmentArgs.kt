package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the glasses' Bluetooth device details: the device's name and address, under the key
 * BluetoothFragmentDirections writes.
 */
data class BluetoothInfoFragmentArgs(
  public val bluetoothDeviceName: Array<String>
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putStringArray("bluetoothDeviceName", this.bluetoothDeviceName)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BluetoothInfoFragmentArgs {
      bundle.setClassLoader(BluetoothInfoFragmentArgs::class.java.classLoader)
      val bluetoothDeviceName = bundle.getStringArray("bluetoothDeviceName") ?: emptyArray()
      return BluetoothInfoFragmentArgs(bluetoothDeviceName)
    }
  }
}
