/*
 * Lists bonded and newly discovered Bluetooth devices and connects to a tapped one by sending
 * requests through bluetoothService and reacting to the replies in handleMessage. A refresh runs
 * as a chain. An info request returns the connected device and the bonded list, and that reply
 * sends a discovery request. The discovery reply fills both lists and starts timeoutTimer, which
 * asks for info again. Connecting cancels that timer. A successful connect schedules one more info
 * request after 2000 ms, while a failed connect, a disconnect or a missing device shows the
 * pairing error dialog. The connected device's name is kept between the two replies so both lists
 * can leave it out.
 */
package com.cysarex.glassessettings.ui.settings.bluetooth

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.navigation.fragment.findNavController
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothConnectRequest
import com.cysarex.bluetooth_library.BluetoothConnectResponse
import com.cysarex.bluetooth_library.BluetoothDiscoveryRequest
import com.cysarex.bluetooth_library.BluetoothDiscoveryResponse
import com.cysarex.bluetooth_library.BluetoothInfoRequest
import com.cysarex.bluetooth_library.BluetoothInfoResponse
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.EnvisionBluetoothDevice
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.BluetoothFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import logging.AppLog
import org.koin.android.ext.android.inject
import timer.PollTimer

class BluetoothFragment :
    BaseGlassesFragment<BluetoothFragmentBinding>(R.layout.bluetooth_fragment, BluetoothFragmentBinding::bind) {

    /**
     * Holds its own copy of the list, filled by showBondedDevices, and its click handlers read
     * that copy by position.
     */
    private lateinit var bondedDeviceAdapter: BluetoothItemRvAdapter
    private lateinit var newDeviceAdapter: BluetoothItemRvAdapter
    /**
     * Set from the last info reply and kept so the later discovery reply can filter by it.
     */
    private var connectedDeviceName = ""

    /**
     * Bonded devices without the connected one, stored on the info reply but only shown once the
     * discovery reply arrives.
     */
    private var bondedDevices: List<EnvisionBluetoothDevice> = emptyList()
    /**
     * Discovered devices without the connected one; the new-device click handler indexes this
     * list, which matches the adapter because showNewDevices copies it in.
     */
    private var newDevices: List<EnvisionBluetoothDevice> = emptyList()

    private val mixpanel: MixpanelWrapper by inject()

    /**
     * Cancels the periodic refresh so no refresh chain runs during the connect, shows the loading
     * dialog, then asks the service to connect; the answer comes back as BLUETOOTH_CONNECT_RES.
     */
    private fun connectToDevice(device: EnvisionBluetoothDevice) {
        timeoutTimer.cancel()
        loadingDialogFragment.showLoading(childFragmentManager)
        bluetoothService.sendMessage(BluetoothConnectRequest(device))
    }

    /**
     * Passes the device name and address to the info screen through the generated navigation
     * directions.
     */
    private fun openDeviceDetails(device: EnvisionBluetoothDevice) {
        val direction = BluetoothFragmentDirections.actionToBluetoothInfoFragment(device.name, device.address)
        findNavController().navigate(direction)
    }

    private fun requestBluetoothInfo() {
        bluetoothService.sendMessage(BluetoothInfoRequest())
    }

    /**
     * With an empty list the section is hidden and the adapter is left as it was; otherwise the
     * adapter's list is replaced and redrawn.
     */
    private fun showBondedDevices(bondedDeviceEnvisions: List<EnvisionBluetoothDevice>) {
        if (bondedDeviceEnvisions.isEmpty()) {
            binding.primaryList.visibility = GONE
            binding.headingOne.visibility = GONE
            return
        }
        bondedDeviceAdapter.devices.clear()
        bondedDeviceAdapter.devices.addAll(bondedDeviceEnvisions)
        bondedDeviceAdapter.notifyDataSetChanged()
        binding.primaryList.visibility = VISIBLE
        binding.headingOne.visibility = VISIBLE
    }

    /**
     * Unlike the bonded section, this one is made visible even when the list is empty.
     */
    private fun showNewDevices(newDeviceEnvisions: List<EnvisionBluetoothDevice>) {
        newDeviceAdapter.devices.clear()
        newDeviceAdapter.devices.addAll(newDeviceEnvisions)
        newDeviceAdapter.notifyDataSetChanged()
        binding.secondaryList.visibility = VISIBLE
        binding.headingTwo.visibility = VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Click positions index the devices that showBondedDevices copied into this adapter.
        bondedDeviceAdapter = BluetoothItemRvAdapter(
            viewClickListener = { _, position -> connectToDevice(bondedDeviceAdapter.devices[position]) },
            infoClickListener = { _, position -> openDeviceDetails(bondedDeviceAdapter.devices[position]) }
        )
        binding.primaryList.adapter = bondedDeviceAdapter

        // Tapping the info button on a discovered device does nothing, and tapping the row
        // connects to the device at that position in newDevices.
        newDeviceAdapter = BluetoothItemRvAdapter(
            viewClickListener = { _, position -> connectToDevice(newDevices[position]) },
            infoClickListener = { _, _ -> }
        )
        binding.secondaryList.adapter = newDeviceAdapter

        // Starts the first refresh chain now that both adapters exist to receive its results.
        requestBluetoothInfo()

        // On confirm, the loading dialog is shown only when reconnectSavedDevice returns true, and
        // the error dialog closes either way.
        errorDialogFragment.setConfirmCallback {
            if (reconnectSavedDevice()) {
                loadingDialogFragment.showLoading(childFragmentManager)
            }
            errorDialogFragment.dismiss()
        }
    }

    /**
     * The info and discovery cases depend on arriving in that order, because the discovery case
     * reads connectedDeviceName and bondedDevices set by the info case.
     */
    override fun handleMessage(data: MessageData) {
        when (data.action) {
            Actions.FETCHING -> {
                AppLog.d("BluetoothFragment.responseObserver: FETCHING")
            }

            Actions.BLUETOOTH_INFO_RES -> {
                // The loading bar stays visible until the discovery reply hides it.
                binding.loadingBar.visibility = VISIBLE
                (data as BluetoothInfoResponse).let { info ->
                    AppLog.i("BluetoothFragment.onResponseChanged: BLUETOOTH_INFO_RES $info")
                    connectedDeviceName = info.connectedDeviceEnvision?.name ?: ""
                    // The connected device is left out of the lists
                    bondedDevices = info.bondedDeviceEnvisions.filterNot { it.name == connectedDeviceName }
                    // For example, bonded names A and B with A connected give bondedDevices [B]
                    // and a header showing A; with no connected device the header is hidden.
                    if (info.connectedDeviceEnvision != null) {
                        binding.subtitleText.text = info.connectedDeviceEnvision?.name
                        binding.headerSection.visibility = VISIBLE
                    } else {
                        binding.headerSection.visibility = GONE
                    }
                }

                // Second step of the chain; its reply fills both lists.
                bluetoothService.sendMessage(BluetoothDiscoveryRequest())
            }

            Actions.BLUETOOTH_DISCOVERY_RES -> {
                (data as BluetoothDiscoveryResponse).let { discoveryResponse ->
                    newDevices = discoveryResponse.list.filterNot { it.name == connectedDeviceName }
                    showNewDevices(newDevices)
                }
                // Bonded devices are shown only here, so both lists update together.
                showBondedDevices(bondedDevices)

                // Schedules the next info request after 10000 ms, tied to the view's lifecycle.
                timeoutTimer.start(viewLifecycleOwner)
                binding.loadingBar.visibility = INVISIBLE
            }

            Actions.BLUETOOTH_CONNECT_RES -> {
                data as BluetoothConnectResponse
                // A false status means the connect failed: the loading dialog is closed if it is
                // showing, the pairing error is shown and a fail event is tracked.
                if (!data.status) {
                    if (loadingDialogFragment.isVisible) {
                        loadingDialogFragment.dismiss()
                    }
                    errorDialogFragment.showWithResources(
                        childFragmentManager,
                        R.string.error_title,
                        R.string.error_pairing
                    )
                    mixpanel.trackWithProperty("Bluetooth Device", "status", "fail")
                } else {
                    loadingDialogFragment.hideLoading()
                    // One-shot info request after 2000 ms so the header and lists pick up the new
                    // connection.
                    val requestInfo = PollTimer(2000L, {
                        bluetoothService.sendMessage(BluetoothInfoRequest())
                    }, repeat = false)
                    requestInfo.start(viewLifecycleOwner)

                    mixpanel.trackWithProperty("Bluetooth Device", "status", "success")
                }
            }

            else -> {
            }
        }
    }

    /**
     * Losing the link or not finding a device shows the pairing error and stops refreshes, a found
     * device is connected to, and a ready link starts a refresh.
     */
    override fun handleConnectionState(status: BluetoothServerService.ConnectionState) {
        AppLog.d("BluetoothFragment.onStatusChanged: $status")
        when (status) {
            BluetoothServerService.ConnectionState.DISCONNECTED, BluetoothServerService.ConnectionState.NOT_FOUND -> {
                if (loadingDialogFragment.isVisible) {
                    loadingDialogFragment.dismiss()
                }
                errorDialogFragment.showWithResources(
                    childFragmentManager,
                    R.string.error_title,
                    R.string.error_pairing
                )
                timeoutTimer.cancel()
            }

            BluetoothServerService.ConnectionState.DEVICE_FOUND -> {
                bluetoothService.connect()
            }

            BluetoothServerService.ConnectionState.READY -> {
                requestBluetoothInfo()
            }

            else -> {
                // Not handled
            }
        }
    }

    /**
     * Declared last but still set up when the fragment is constructed, before onViewCreated or any
     * handler uses it; each run sends an info request and so restarts the whole refresh chain.
     */
    private val timeoutTimer = PollTimer(10000L, { requestBluetoothInfo() })

    companion object
}
