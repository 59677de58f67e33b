/*
 * Runs the glasses Wi-Fi settings screen by exchanging Bluetooth messages with the device and
 * mirroring the replies into views and a nav-graph-scoped view model. A device info request starts
 * a chain: if the reply says Wi-Fi is on, a discovery request follows. The discovery reply
 * triggers a saved-network request, and that reply fills the list and reveals the help and
 * troubleshooting rows. While the screen is idle, a repeating poll timer re-sends the device info
 * request. The timer is cancelled before each user action or discovery and restarted once the
 * matching reply arrives.
 */
package com.cysarex.glassessettings.ui.settings.network

import app.pairing.ui.WifiListAdapter
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.ConnectToExistNetworkRequest
import com.cysarex.bluetooth_library.DeviceInfoRequest
import com.cysarex.bluetooth_library.DeviceInfoResponse
import com.cysarex.bluetooth_library.ExistingNetworkRequest
import com.cysarex.bluetooth_library.ExistingNetworkResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.bluetooth_library.Wifi
import com.cysarex.bluetooth_library.WifiDiscoveryRequest
import com.cysarex.bluetooth_library.WifiDiscoveryResponse
import com.cysarex.bluetooth_library.WifiTurnOnAndOffRequest
import com.cysarex.bluetooth_library.WifiTurnOnAndOffResponse
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.NetworkFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import listeners.ItemClickListener
import org.koin.android.ext.android.inject
import timer.PollTimer
import viewmodel.NavGraphViewModel

class NetworkFragment : BaseGlassesFragment<NetworkFragmentBinding>(R.layout.network_fragment, NetworkFragmentBinding::bind),
    ItemClickListener {

    /**
     * SSID the glasses report as connected. It is set from device info and discovery replies and
     * passed on when the connected row is tapped.
     */
    private var currentSsid: String? = null
    private val viewModel: NavGraphViewModel by navGraphViewModels(R.id.network_nav_graph)
    /**
     * Copies of the lists last handed to the adapter. onItemClick reads them to map a position to
     * a network and to check whether that SSID is already saved.
     */
    private var wifiList: List<Wifi> = emptyList()
    private var existingNetworks: List<Wifi> = emptyList()
    private var adapter: WifiListAdapter = WifiListAdapter()
    private val mixpanel: MixpanelWrapper by inject()
    /**
     * Repeating timer whose callback sends a device info request. It is started only after a reply
     * leaves the screen idle, and cancelled before any request that waits for its own reply.
     */
    private val pollingTimer = PollTimer(10_000, { sendDeviceInfoRequest() }, repeat = true)

    private fun sendDeviceInfoRequest() = bluetoothService.sendMessage(DeviceInfoRequest())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loadingBar.visibility = View.GONE
        // Confirming the connection error reconnects to the saved device and shows loading. The
        // loading dialog is dismissed when the device info reply arrives after the READY state.
        errorDialogFragment.setConfirmCallback {
            errorDialogFragment.dismiss()
            reconnectSavedDevice()
            loadingDialogFragment.showLoading(childFragmentManager)
        }
        adapter.callback = this
        binding.itemList.adapter = adapter
        currentSsid = viewModel.savedSsid()
        showCurrentNetwork(currentSsid)
        // The help and troubleshooting rows stay hidden until a saved-network reply has been
        // handled.
        binding.firstSection.visibility = View.GONE
        binding.fourthSection.visibility = View.GONE
        // A Wi-Fi state cached from an earlier visit is shown directly, and with none cached the
        // device is asked. showWifiState(true) still calls refreshDeviceInfo, so only a cached off
        // state skips the request.
        if (viewModel.wifiEnabled() != null) {
            binding.enableSwitch.isChecked = viewModel.wifiEnabled()!!
            showWifiState(viewModel.wifiEnabled()!!)
        } else {
            refreshDeviceInfo()
        }
        // Cached scan results are drawn at once; known networks fall back to an empty list when
        // none are cached.
        if (viewModel.scanResults() != null) {
            updateNetworkLists(
                viewModel.scanResults() ?: listOf(), viewModel.knownNetworks() ?: listOf()
            )
        }
        binding.enableSwitch.setOnCheckedChangeListener { button, isChecked ->
            onWifiSwitchChanged(
                button, isChecked
            )
        }
        binding.thirdSection.setOnClickListener { onConnectedWifiClick(it) }
        binding.firstSection.setOnClickListener { onHelpClick(it) }
        binding.fourthSection.setOnClickListener { onTroubleshootingClick(it) }
        binding.secondSection.setOnClickListener { onNoOpClick(it) }
        binding.fifthSection.setOnClickListener { findNavController().navigate(R.id.action_networkFragment_to_addNewNetworkFragment) }
        binding.footerText.setOnClickListener { findNavController().navigate(R.id.action_networkFragment_to_manageNetworksFragment) }

    }

    private fun onNoOpClick(view: View) {
        // No-op
    }

    private fun onTroubleshootingClick(view: View) {
        view.findNavController().navigate(NetworkDirections.actionToTroubleshooting())
    }


    private fun onHelpClick(view: View) {
        view.findNavController().navigate(NetworkDirections.actionToHelp())
    }

    private fun onConnectedWifiClick(view: View) {
        view.findNavController().navigate(NetworkDirections.actionToConnectedWifi(currentSsid))
    }

    private fun onWifiSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        // isPressed is true only for a touch. The isChecked writes made while handling replies
        // fire this listener without sending a request.
        if (button.isPressed) {
            // The switch stays disabled and polling stops until SWITCH_WIFI_RES re-enables it, so
            // a poll reply cannot overwrite isChecked during the change.
            binding.enableSwitch.isEnabled = false
            pollingTimer.cancel()
            bluetoothService.sendMessage(WifiTurnOnAndOffRequest(isChecked))
        }
    }

    private fun showWifiState(status: Boolean) {
        // With Wi-Fi off no further reply is expected, so the rows are hidden and the switch is
        // handed back to the user. With Wi-Fi on, device info is requested to restart the chain.
        if (!status) {
            binding.thirdSection.visibility = View.GONE
            binding.itemList.visibility = View.GONE
            binding.firstSection.visibility = View.GONE
            binding.fourthSection.visibility = View.GONE
            binding.subtitleText.visibility = View.GONE
            binding.enableSwitch.isEnabled = true
        } else {
            binding.itemList.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.VISIBLE
            refreshDeviceInfo()
        }
    }

    override fun handleMessage(data: MessageData) {
        super.handleMessage(data)
        when (data.action) {
            Actions.WIFI_DISCOVERY_RES -> {
                data as WifiDiscoveryResponse
                // send the request to check saved networks
                bluetoothService.sendMessage(ExistingNetworkRequest())
                // The connected network is dropped from the scan list because it has its own row.
                // For example, scan [A, B, C] with currentWifi B saves [A, C].
                viewModel.saveScanResults(data.list.filterNot { it.ssid == data.currentWifi })
                currentSsid = data.currentWifi
            }

            Actions.DEVICE_INFO_RES -> {
                data as DeviceInfoResponse
                timber.log.Timber.d("NetworkFragment $data")
                // Closes the loading shown by the reconnect flow, if it is still up.
                if (loadingDialogFragment.isVisible) {
                    loadingDialogFragment.dismiss()
                }
                currentSsid = data.connectedWifiName
                showCurrentNetwork(currentSsid)
                // Update the state of wifi switch
                binding.enableSwitch.isChecked = data.isWifiOn
                viewModel.saveWifiEnabled(data.isWifiOn)
                // if wifi enabled, start discovery
                if (data.isWifiOn) {
                    startWifiDiscovery()
                } else {
                    // enable wifi switch, allow user to turn on wifi
                    binding.enableSwitch.isEnabled = true
                    // start polling for device info
                    pollingTimer.start(viewLifecycleOwner)
                }
            }

            Actions.SWITCH_WIFI_RES -> {
                data as WifiTurnOnAndOffResponse
                binding.enableSwitch.isChecked = data.status
                // Handle the UI change of wifi on/off
                showWifiState(data.status)
                viewModel.saveWifiEnabled(data.status)
                // enable wifi switch, allow user to switch wifi again
                binding.enableSwitch.isEnabled = true
                pollingTimer.start(viewLifecycleOwner)
            }

            // Last step of the chain: the SSID from discovery is shown and cached, both lists are
            // redrawn from the view model, the extra rows appear and polling resumes.
            Actions.EXISTING_NETWORK_RES -> {
                data as ExistingNetworkResponse
                showCurrentNetwork(currentSsid)
                viewModel.saveKnownNetworks(data.list)
                viewModel.saveSsid(currentSsid)
                binding.itemList.visibility = View.VISIBLE
                updateNetworkLists(viewModel.scanResults() ?: listOf(), viewModel.knownNetworks() ?: listOf())
                binding.enableSwitch.isEnabled = true
                binding.firstSection.visibility = View.VISIBLE
                binding.fourthSection.visibility = View.VISIBLE
                binding.loadingBar.visibility = View.GONE
                pollingTimer.start(viewLifecycleOwner)
            }

            // After joining a network, fresh device info is requested so the connected row
            // updates, and a success event goes to the analytics wrapper.
            Actions.CONNECT_TO_EXIST_NETWORK_RES -> {
                loadingDialogFragment.dismiss()
                bluetoothService.sendMessage(DeviceInfoRequest())
                pollingTimer.start(viewLifecycleOwner)
                mixpanel.trackWithProperty("Wifi Settings", "status", "success")
            }

            else -> {}
        }
    }

    override fun handleConnectionState(status: BluetoothServerService.ConnectionState) {
        super.handleConnectionState(status)
        when (status) {
            // Losing the link replaces any loading dialog with the error dialog, whose confirm
            // callback starts a reconnect; NOT_FOUND does the same.
            BluetoothServerService.ConnectionState.DISCONNECTED -> {
                if (loadingDialogFragment.isVisible) {
                    loadingDialogFragment.dismiss()
                }
                errorDialogFragment.showWithResources(
                    childFragmentManager,
                    R.string.error_dialog_title,
                    R.string.error_dialog_message
                )
            }

            // Reconnect sequence: a found device is connected, and READY then asks for device
            // info.
            BluetoothServerService.ConnectionState.DEVICE_FOUND -> {
                bluetoothService.connect()
            }

            BluetoothServerService.ConnectionState.READY -> {
                bluetoothService.sendMessage(DeviceInfoRequest())
            }

            BluetoothServerService.ConnectionState.NOT_FOUND -> {
                if (loadingDialogFragment.isVisible) {
                    loadingDialogFragment.dismiss()
                }
                errorDialogFragment.showWithResources(
                    childFragmentManager,
                    R.string.error_dialog_title,
                    R.string.error_dialog_message
                )
            }

            else -> {}
        }
    }

    /**
     * A null or empty name hides the connected row. Otherwise the row shows the name and gets an
     * accessibility description built from it.
     */
    private fun showCurrentNetwork(name: String?) {
        if (!name.isNullOrEmpty()) {
            binding.captionText.text = name
            binding.thirdSection.visibility = View.VISIBLE
            binding.thirdSection.contentDescription = getString(R.string.connected_network_description, name)
        } else {
            binding.thirdSection.visibility = View.GONE
        }
    }

    /**
     * Cancelling first keeps a poll tick from sending a duplicate request while this one is
     * pending.
     */
    private fun refreshDeviceInfo() {
        pollingTimer.cancel()
        bluetoothService.sendMessage(DeviceInfoRequest())
    }

    private fun startWifiDiscovery() {
        pollingTimer.cancel()
        bluetoothService.sendMessage(WifiDiscoveryRequest())
        binding.loadingBar.visibility = View.VISIBLE
    }

    /**
     * The adapter lists are cleared before refilling so repeated replies do not duplicate entries.
     * The local copies keep onItemClick in step with the adapter.
     */
    private fun updateNetworkLists(data: List<Wifi>, knownNetworks: List<Wifi>) {
        this.wifiList = data
        this.existingNetworks = knownNetworks
        adapter.scanResults.clear()
        adapter.knownNetworks.clear()
        adapter.knownNetworks.addAll(knownNetworks)
        adapter.scanResults.addAll(data)
        adapter.notifyDataSetChanged()
    }

    companion object {}

    /**
     * The position indexes wifiList. A secured network with no saved entry of the same SSID opens
     * the password screen. An open or already saved network is joined directly, with loading shown
     * and polling stopped until the connect reply arrives. For example, a secured "Home" found in
     * existingNetworks is joined directly.
     */
    override fun onItemClick(view: View, position: Int) {
        val item = wifiList[position]
        if (!item.isOpenNetwork && existingNetworks.find { it.ssid == item.ssid } == null) {
            findNavController().navigate(NetworkDirections.actionToConnectToNetwork(item.ssid))
        } else {
            pollingTimer.cancel()
            loadingDialogFragment.showLoading(childFragmentManager)
            bluetoothService.sendMessage(ConnectToExistNetworkRequest(item.ssid))
        }
    }
}
