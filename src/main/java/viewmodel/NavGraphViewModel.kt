package viewmodel

import androidx.lifecycle.ViewModel
import com.cysarex.bluetooth_library.Wifi

/**
 * What the glasses told the dashboard in their last device info, kept for the screens of its
 * navigation graph; the details are the serial number, the software version and the MAC (Wi-Fi) address.
 * The network screens keep the glasses' Wi-Fi state here too: the network they are on, the networks in
 * reach and the saved ones.
 */
class NavGraphViewModel : ViewModel() {
    private var wifiOn: Boolean? = null
    private var wifiName: String? = null
    private var batteryStatus: Int? = null
    private var macAddress: String? = null
    private var serialNumber: String? = null
    private var version: String? = null
    private var passKey: String? = null
    private var variant: String? = null
    private var scanResults: List<Wifi>? = null
    private var knownNetworks: List<Wifi>? = null

    fun setWifiOn(value: Boolean) { wifiOn = value }
    fun setWifiName(value: String?) { wifiName = value }
    fun setBatteryStatus(value: Int) { batteryStatus = value }
    fun setMacAddress(value: String?) { macAddress = value }
    fun setSerialNumber(value: String?) { serialNumber = value }
    fun setVersion(value: String?) { version = value }
    fun setPassKey(value: String?) { passKey = value }
    fun setVariant(value: String?) { variant = value }
    fun saveWifiEnabled(value: Boolean) { wifiOn = value }
    fun saveSsid(value: String?) { wifiName = value }
    fun setConnectedWifi(value: String?) { wifiName = value }
    fun saveScanResults(value: List<Wifi>) { scanResults = value }
    fun saveKnownNetworks(value: List<Wifi>) { knownNetworks = value }

    fun wifiEnabled(): Boolean? = wifiOn
    fun wifiName(): String? = wifiName
    fun savedSsid(): String? = wifiName
    fun scanResults(): List<Wifi>? = scanResults
    fun knownNetworks(): List<Wifi>? = knownNetworks
    fun batteryStatus(): Int? = batteryStatus
    fun serialNumber(): String? = serialNumber
    fun passKey(): String? = passKey
    fun variant(): String? = variant

    fun firstDetail(): String? = serialNumber
    fun secondDetail(): String? = version
    fun thirdDetail(): String? = macAddress
}
