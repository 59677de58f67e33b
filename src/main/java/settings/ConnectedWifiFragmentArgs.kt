package settings

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the connected network's details: its name, under the key
 * NetworkDirections writes.
 */
data class ConnectedWifiFragmentArgs(
  public val ssid: String?
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("ssid", this.ssid)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConnectedWifiFragmentArgs {
      bundle.setClassLoader(ConnectedWifiFragmentArgs::class.java.classLoader)
      return ConnectedWifiFragmentArgs(bundle.getString("ssid"))
    }
  }
}
