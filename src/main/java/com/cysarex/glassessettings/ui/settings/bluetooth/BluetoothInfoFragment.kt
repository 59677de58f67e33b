/*
 * Shows one Bluetooth device that arrives as a navigation string array, and sends a forget request
 * through the base class's bluetoothService when the content layout is tapped. The response stream
 * pops this screen once a forget response comes back. The status stream sends the user to the
 * settings default destination when the connection drops. Both observers are bound to the view
 * lifecycle, so they stop delivering when the view is destroyed and are registered again for each
 * new view.
 */
package com.cysarex.glassessettings.ui.settings.bluetooth

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import navargs.BluetoothInfoFragmentArgs
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothForgetDeviceRequest
import com.cysarex.bluetooth_library.BluetoothForgetDeviceResponse
import com.cysarex.bluetooth_library.BluetoothServerService.ConnectionState
import com.cysarex.bluetooth_library.EnvisionBluetoothDevice
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentBluetoothInfoBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import logging.AppLog

class BluetoothInfoFragment : BaseGlassesFragment<FragmentBluetoothInfoBinding>(
    layoutId = R.layout.fragment_bluetooth_info,
    viewBindingFactory = FragmentBluetoothInfoBinding::bind
) {

    private val args: BluetoothInfoFragmentArgs by navArgs()

    private val statusObserver = Observer { connectionState: ConnectionState ->
        onConnectionState(connectionState)
    }

    private val responseObserver = Observer { message: MessageData ->
        onResponse(message)
    }

    private fun onForgetDeviceClick(view: View) {
        // Entries 0 and 1 of the argument array together form the device, so an array with fewer
        // than two entries throws ArrayIndexOutOfBoundsException here.
        bluetoothService.sendMessage(
            BluetoothForgetDeviceRequest(
                EnvisionBluetoothDevice(args.bluetoothDeviceName[0], args.bluetoothDeviceName[1])
            )
        )
    }

    private fun onResponse(message: MessageData) {
        AppLog.log("BluetoothFragment.responseObserver: $message")
        when (message.action) {
            Actions.FETCHING -> {
                AppLog.log("BluetoothFragment.responseObserver: FETCHING")
            }
            Actions.BLUETOOTH_FORGET_DEVICE_RES -> {
                // The cast throws if a message with this action is not a
                // BluetoothForgetDeviceResponse; any response that passes the cast pops the
                // screen, whatever it contains.
                val msg = message as BluetoothForgetDeviceResponse
                findNavController().popBackStack()
            }
            else -> Unit
        }
    }

    private fun onConnectionState(connectionState: ConnectionState) {
        AppLog.log("NetworkFragment.StatusObserver: ${connectionState.name}")
        when (connectionState) {
            ConnectionState.DISCONNECTED -> {
                // Only DISCONNECTED navigates away; every other state leaves the screen as it is.
                findNavController().navigate(SettingsDirections.actionDefault())
            }
            else -> Unit
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first entry of the array is shown as the label.
        binding.labelText.setText(args.bluetoothDeviceName[0])
        binding.contentLayout.setOnClickListener { onForgetDeviceClick(it) }
        bluetoothService.statusLiveData.observe(
            viewLifecycleOwner, statusObserver
        )
        bluetoothService.responseLiveData.observe(
            viewLifecycleOwner, responseObserver
        )
    }
}
