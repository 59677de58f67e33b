/*
 * Shows the glasses' Bluetooth connection status and their battery and Wi-Fi details, with links
 * to Wi-Fi settings and device details. onConnectionStateChanged drives the status row and, on
 * READY, sends a DeviceInfoRequest and starts a timeout. onResponseChanged fills the screen from
 * the DeviceInfoResponse and caches the values in a view model scoped to the navigation graph.
 * onViewCreated restores those cached values first, so returning from another screen in the graph
 * shows them before a new response arrives. A retry dialog, offered only when disconnected or not
 * found, disconnects and restarts the connection.
 */
package com.cysarex.glassessettings

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.navigation.fragment.navGraphViewModels
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.DeviceInfoRequest
import com.cysarex.bluetooth_library.DeviceInfoResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.common.Timeout
import com.cysarex.glassessettings.databinding.GlassesSettingsFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import logging.Log
import viewmodel.GlassesViewModel

class GlassesSettingsFragment :
    BaseGlassesFragment<GlassesSettingsFragmentBinding>(
        R.layout.glasses_settings_fragment,
        GlassesSettingsFragmentBinding::bind,
    ) {

    /**
     * Shared by every fragment in glasses_settings_graph. Values written in onResponseChanged
     * therefore outlive this view and are read back in onViewCreated.
     */
    private val viewModel: GlassesViewModel by navGraphViewModels(R.id.glasses_settings_graph)

    private var retryPending = false

    private val handler = Handler()
    private val retryRunnable = Runnable {
        disconnectDevice()
    }

    /**
     * Built with 10000 ms and requestDeviceInfo as its callback. It is started on READY and
     * cancelled on DISCONNECTED.
     */
    private val timeout = Timeout(
        10000L,
        ::requestDeviceInfo,
        true
    )

    private fun hideDeviceInfo() {
        binding.batteryLayout.isVisible = false
        binding.wifiLayout.isVisible = false
    }

    private fun startDeviceInfoRequest() {
        bluetoothService.sendMessage(DeviceInfoRequest())
        // The guard keeps a second READY from starting the timeout again while one is already
        // running.
        if (!timeout.isRunning()) {
            timeout.start(viewLifecycleOwner)
        }
    }

    /**
     * state is a string resource id, used both as the status text and to pick the colour, icon and
     * icon visibility. For example, R.string.glasses_connecting falls to the else branches, giving
     * the status_connecting colour, the disconnected icon and a hidden icon layout.
     */
    private fun updateConnectionState(state: Int) {
        val connected = R.string.glasses_connected
        val disconnected = R.string.glasses_disconnected
        val color = when (state) {
            connected -> R.color.status_connected
            disconnected -> R.color.status_disconnected
            else -> R.color.status_connecting
        }
        val infoVisibility = if (state == connected || state == disconnected) View.VISIBLE else View.GONE
        val drawable = when (state) {
            connected -> R.drawable.ic_glasses_connected
            else -> R.drawable.ic_glasses_disconnected
        }
        binding.statusIcon.setImageResource(drawable)
        binding.statusIconLayout.isVisible = infoVisibility == View.VISIBLE
        binding.connectionStatusText.setTextColor(ContextCompat.getColor(requireContext(), color))
        binding.connectionStatusText.text = getString(state)
    }

    private fun showRetryDialog() {
        confirmationDialog.showDialog(
            childFragmentManager,
            R.string.glasses_disconnected_title,
            R.string.glasses_disconnected_message,
            R.string.glasses_retry,
            R.string.dialog_cancel
        )

        confirmationDialog.setOnNegativeClick {
            confirmationDialog.dismiss()
        }

        confirmationDialog.setOnPositiveClick {
            // Posted rather than called directly, so the reconnect runs on a later looper pass,
            // after dismiss() below has returned.
            handler.post(retryRunnable)
            confirmationDialog.dismiss()
        }
    }

    /**
     * Turns connection monitoring off before the base class tears down the view.
     */
    override fun onDestroyView() {
        setConnectionMonitoring(false)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.wifiSettingsButton.setOnClickListener {
            Navigation.findNavController(it).navigate(
                GlassesSettingsFragmentDirections.actionToWifiSettings()
            )
        }
        binding.deviceDetailsButton.setOnClickListener {
            Navigation.findNavController(it).navigate(
                GlassesSettingsFragmentDirections.actionToDeviceDetails()
            )
        }
        binding.connectionLayout.setOnClickListener {
            // Retry is offered only from DISCONNECTED or NOT_FOUND; taps in any other state, such
            // as CONNECTING, do nothing.
            if(bluetoothService.getStatusLiveData().value == BluetoothServerService.ConnectionState.DISCONNECTED
                || bluetoothService.getStatusLiveData().value == BluetoothServerService.ConnectionState.NOT_FOUND) {
                retryPending = false
                showRetryDialog()
            }
        }
        // Cached values from an earlier response are shown at once. The Wi-Fi row stays hidden
        // when the cached name is null or empty.
        if (viewModel.batteryStatus != null) {
            binding.batteryText.text = viewModel.batteryStatus.toString() + "%"
            binding.batteryLayout.isVisible = true
        }
        if (viewModel.connectedWifiName.isNullOrEmpty()) {
            binding.wifiLayout.isVisible = false
            binding.wifiNameText.text = ""
        } else {
            binding.wifiNameText.text = viewModel.connectedWifiName
            binding.wifiLayout.isVisible = true
        }
        binding.wifiLayout.setOnClickListener {
            Navigation.findNavController(it).navigate(
                GlassesSettingsFragmentDirections.actionToWifiSettings(true)
            )
        }
        // With Bluetooth off, nothing is started here. When the glasses are already connected, a
        // single DeviceInfoRequest is sent without starting the timeout.
        if (isBluetoothEnabled()) {
            if (isGlassesConnected()) {
                updateConnectionState(R.string.glasses_connected)
                bluetoothService.sendMessage(DeviceInfoRequest())
            } else {
                startConnection()
            }
        }
    }

    override fun onResponseChanged(data: MessageData) {
        super.onResponseChanged(data)
        when (data.getAction()) {
            Actions.DEVICE_INFO_RES -> {
                // The cast relies on DEVICE_INFO_RES messages being DeviceInfoResponse instances.
                // A battery status of 85 is shown as "85%".
                val deviceInfo = data as DeviceInfoResponse
                Log.info("GlassesSettingsFragment.onResponseChanged: $deviceInfo")
                binding.batteryText.text = deviceInfo.getBatteryStatus().toString() + "%"
                binding.wifiNameText.text = deviceInfo.getConnectedWifiName()
                viewModel.wifiOn = deviceInfo.isWifiOn()
                viewModel.connectedWifiName = deviceInfo.getConnectedWifiName()
                viewModel.batteryStatus = deviceInfo.getBatteryStatus()
                viewModel.macAddress = deviceInfo.getMacAddress()
                viewModel.serialNumber = deviceInfo.getSerialNumber()
                viewModel.version = deviceInfo.getVersion()
                binding.batteryLayout.isVisible = true
                binding.wifiLayout.isVisible = true
                // The row is shown first, then hidden again when the name is null or empty,
                // matching the rule in onViewCreated.
                if (viewModel.connectedWifiName.isNullOrEmpty()) {
                    binding.wifiLayout.isVisible = false
                }
            }
            else -> {}
        }
    }

    override fun onConnectionStateChanged(status: BluetoothServerService.ConnectionState) {
        super.onConnectionStateChanged(status)
        when (status) {
            BluetoothServerService.ConnectionState.CONNECTING -> updateConnectionState(R.string.glasses_connecting)
            BluetoothServerService.ConnectionState.READY -> {
                updateConnectionState(R.string.glasses_connected)
                startDeviceInfoRequest()
            }
            BluetoothServerService.ConnectionState.SEARCHING -> updateConnectionState(R.string.glasses_connecting)
            BluetoothServerService.ConnectionState.NOT_FOUND -> updateConnectionState(R.string.glasses_disconnected)
            BluetoothServerService.ConnectionState.DISCONNECTED -> {
                // Only DISCONNECTED cancels the timeout and hides battery and Wi-Fi; NOT_FOUND
                // updates the status alone.
                timeout.cancel()
                hideDeviceInfo()
                updateConnectionState(R.string.glasses_disconnected)
            }
            // A found device is connected straight away from here.
            BluetoothServerService.ConnectionState.DEVICE_FOUND -> bluetoothService.connect()
            else -> {}
        }
    }

    /**
     * Retry path: drops the current link, then starts a fresh connection attempt.
     */
    private fun disconnectDevice() {
        bluetoothService.disconnect()
        startConnection()
    }

    /**
     * Timeout callback. It sends the same request as startDeviceInfoRequest but leaves the timeout
     * alone.
     */
    private fun requestDeviceInfo() {
        bluetoothService.sendMessage(DeviceInfoRequest())
    }
}
