package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the screen that joins a secured network: the network's name, under the key
 * NetworkDirections writes.
 */
data class ConnectToNetworkFragmentArgs(
  public val ssid: String?
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("ssid", this.ssid)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConnectToNetworkFragmentArgs {
      bundle.setClassLoader(ConnectToNetworkFragmentArgs::class.java.classLoader)
      return ConnectToNetworkFragmentArgs(bundle.getString("ssid"))
    }
  }
}
