/*
 * Stand-in for the Envision Glasses (a device, not in the tree): the BLE peripheral the phone's
 * BluetoothServerService talks to. It advertises the pairing UUID (its paired key once paired), exposes the
 * Envision GATT service, and speaks the phone's protocol: a decimal packet count, then Base64 (DEFAULT) of the
 * message's Gson JSON in 20-byte packets, both ways. Each request is answered from the glasses' own state
 * (name, battery, Wi-Fi networks (one hidden), saved networks, Bluetooth devices, quick-menu items, paired key, device info).
 * The host carries the packets (Start.kt's Bluetooth shadows over Robolectric's Bluetooth host).
 */
package glasses

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.util.Base64
import com.cysarex.bluetooth_library.*
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

object Glasses {
    var name = "Envision Glasses"
    var address = "E5:7A:00:00:00:01"
    var battery = 76
    var wifiOn = true
    var currentWifi: String? = "Office"
    val networks = mutableListOf(Wifi("Home", false), Wifi("Office", false), Wifi("Library", true))
    /** Networks in reach that don't broadcast their name: joined by name, never listed by a scan. */
    val hiddenNetworks = mutableListOf(Wifi("Studio", false))
    /** What each secured network's access point takes as its password. */
    val networkPasswords = mutableMapOf("Home" to "home-secret", "Office" to "office-secret", "Studio" to "studio-secret")
    /** The networks it has joined before and may join again without a password. */
    val savedNetworks = mutableSetOf("Office")
    var serialNumber = "EG-2024-00731"
    var version = "2.6.1"
    var passKey = "2025"
    var variant = "Professional"
    var lifetimeSubscription = false
    var locale: String? = null
    /** The key it gave the phone at pairing; it then advertises it instead of the pairing UUID. */
    var key: String? = null
    var bluetoothConnected: EnvisionBluetoothDevice? = null
    val bluetoothBonded = mutableListOf(EnvisionBluetoothDevice("Headphones", "0C:11:22:33:44:55"))
    val bluetoothNearby = mutableListOf(EnvisionBluetoothDevice("Speaker", "0C:66:77:88:99:AA"))
    val menuSelected = mutableListOf(Item("Instant Text", "ReadInstant"), Item("Scan Text", "ReadDocument"))
    val menuOther = mutableListOf(Item("Describe Scene", "DescribeScene"), Item("Find People", "FindPeople"))

    private val gson = Gson()
    private var expected = 0
    private val received = StringBuilder()
    private var count = 0

    /** The service UUID it advertises. */
    fun advertised(): UUID = key?.let(UUID::fromString) ?: BaseBluetooth.UUID_ENVISION

    /** Its GATT service: the one characteristic (read, write, indicate) with the discover descriptor. */
    fun service(): BluetoothGattService {
        val service = BluetoothGattService(EnvisionService.UUID_ENVISION_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val characteristic = BluetoothGattCharacteristic(
            EnvisionService.UUID_ENVISION_CHAR_SERVICE,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
                BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        characteristic.addDescriptor(
            BluetoothGattDescriptor(EnvisionService.UUID_ENVISION_CHAR_DISCOVER_SERVICE, BluetoothGattDescriptor.PERMISSION_READ)
        )
        service.addCharacteristic(characteristic)
        return service
    }

    /** A packet the phone wrote; once its message is whole, [send] gets the reply's packets (count first), if it has one. */
    fun receive(packet: ByteArray, send: (List<ByteArray>) -> Unit) {
        val text = String(packet, Charsets.UTF_8)
        val header = text.toIntOrNull()
        if (header != null) {
            expected = header
            count = 0
            received.setLength(0)
            return
        }
        if (count >= expected) return
        received.append(text)
        if (++count < expected) return
        val json = String(Base64.decode(received.toString(), Base64.DEFAULT), Charsets.UTF_8)
        answer(gson.fromJson(json, JsonObject::class.java))?.let { send(packets(it)) }
    }

    private fun packets(message: MessageData): List<ByteArray> {
        val queue = ConcurrentLinkedQueue<ByteArray>()
        message.preaperToSend().davideTo(BluetoothServerService.MAX_BITE, queue)
        return listOf(queue.size.toString().toByteArray()) + queue
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.device(): EnvisionBluetoothDevice =
        getAsJsonObject("device").let { EnvisionBluetoothDevice(it.get("name").asString, it.get("address").asString) }

    private fun saved() = (networks + hiddenNetworks).filter { it.ssid in savedNetworks }

    private fun join(ssid: String?, password: String?): Boolean {
        val network = (networks + hiddenNetworks).firstOrNull { it.ssid == ssid } ?: return false
        val ok = wifiOn && (network.isOpenNetwork || password == networkPasswords[network.ssid] ||
            password.isNullOrEmpty() && network.ssid in savedNetworks)
        if (ok) {
            savedNetworks += network.ssid
            currentWifi = network.ssid
        }
        return ok
    }

    /** The reply to one request, from the glasses' state; PAIRED and unknown actions get none. */
    private fun answer(request: JsonObject): MessageData? = when (request.text("action")) {
        "LOCALE_REQUEST" -> LocaleResponse(true).also { locale = "${request.text("language")}_${request.text("country")}" }
        "WIFI_DISCOVERY_REQ" -> WifiDiscoveryResponse(if (wifiOn) networks.toList() else emptyList(), currentWifi)
        "CONNECT_TO_WIFI_REQ" -> ConnectToWifiResponse(join(request.text("name"), request.text("password")))
        "EXCHANGE_KEY_REQ" -> ExchangeKeyResponse((key ?: UUID.randomUUID().toString()).also { key = it })
        "DEVICE_INFO_REQ" -> DeviceInfoResponse(
            battery, currentWifi, wifiOn, address, serialNumber, version, passKey, variant, lifetimeSubscription
        )
        "WIFI_INFO_REQ" -> if (currentWifi == null) WifiInformationResponse(null, null, null)
        else WifiInformationResponse("192.168.1.42", "255.255.255.0", "192.168.1.1")
        "FORGET_NETWORK_REQ" -> {
            val ssid = request.text("ssid")
            val known = savedNetworks.remove(ssid)
            if (ssid == currentWifi) currentWifi = null
            ForgetNetworkResponse(known)
        }
        "TURN_OFF_ON_WIFI_REQ" -> {
            wifiOn = request.get("status").asBoolean
            if (!wifiOn) currentWifi = null
            WifiTurnOnAndOffResponse(wifiOn)
        }
        "EXISTING_NETWORK_REQ" -> ExistingNetworkResponse(saved())
        "CONNECT_TO_EXIST_NETWORK_REQ" -> ConnectToExistNetworkResponse(join(request.text("ssid"), null))
        "BLUETOOTH_INFO_REQ" -> BluetoothInfoResponse(bluetoothConnected, bluetoothBonded.toList())
        "BLUETOOTH_DISCOVERY_REQ" -> BluetoothDiscoveryResponse(bluetoothNearby.toList())
        "BLUETOOTH_CONNECT_REQ" -> request.device().let { device ->
            val known = device in bluetoothBonded || device in bluetoothNearby
            if (known) {
                bluetoothConnected = device
                bluetoothNearby.remove(device)
                if (device !in bluetoothBonded) bluetoothBonded += device
            }
            BluetoothConnectResponse(known)
        }
        "BLUETOOTH_FORGET_DEVICE_REQ" -> request.device().let { device ->
            bluetoothBonded.remove(device)
            if (bluetoothConnected == device) bluetoothConnected = null
            BluetoothForgetDeviceResponse()
        }
        "MENU_ITEMS_REQUEST" -> MenuItemsResponse(menuOther.toList(), menuSelected.toList())
        "MENU_ITEMS_SAVE_REQUEST" -> {
            val all = (menuSelected + menuOther).associateBy { it.key }
            val selected = request.getAsJsonArray("selectedItems").mapNotNull { all[it.asString] }
            val other = request.getAsJsonArray("otherItems").mapNotNull { all[it.asString] }
            val ok = selected.size + other.size == all.size
            if (ok) {
                menuSelected.clear(); menuSelected += selected
                menuOther.clear(); menuOther += other
            }
            MenuItemsSaveResponse(ok)
        }
        "FAVOURITES_REQUEST" -> FavouritesResponse(menuSelected + menuOther, menuSelected.map { it.key }, false)
        "FAVOURITES_SAVE_REQUEST" -> {
            val all = (menuSelected + menuOther).associateBy { it.key }
            val selected = request.getAsJsonArray("items").mapNotNull { all[it.asString] }
            menuOther.clear(); menuOther += all.values.filter { it !in selected }
            menuSelected.clear(); menuSelected += selected
            FavouritesSaveResponse(true)
        }
        else -> null
    }
}
