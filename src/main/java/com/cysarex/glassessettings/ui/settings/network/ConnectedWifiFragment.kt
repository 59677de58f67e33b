/*
 * Shows details of the Wi-Fi network the glasses are connected to and lets the user forget it,
 * talking to the glasses through the Bluetooth service. When the view is created it shows the SSID
 * from the navigation arguments, sends a WifiInformationRequest and shows a loading dialog. The
 * reply arrives in handleMessage, which fills in the IP address, router and subnet mask. Tapping
 * the first row sends a ForgetNetworkRequest. On success the screen clears the connected network
 * in the shared view model and goes back. A failed reply or a lost connection shows the error
 * dialog, whose confirm action asks for the network info again.
 */
package com.cysarex.glassessettings.ui.settings.network

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.ForgetNetworkRequest
import com.cysarex.bluetooth_library.ForgetNetworkResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.bluetooth_library.WifiInformationRequest
import com.cysarex.bluetooth_library.WifiInformationResponse
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.ConnectedWifiFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import settings.ConnectedWifiFragmentArgs
import viewmodel.NavGraphViewModel

class ConnectedWifiFragment : BaseGlassesFragment<ConnectedWifiFragmentBinding>(
    R.layout.connected_wifi_fragment,
    ConnectedWifiFragmentBinding::bind
) {

    /**
     * Carries the SSID of the network this screen describes.
     */
    private val arg by navArgs<ConnectedWifiFragmentArgs>()
    /**
     * Scoped to the network_nav_graph graph, so the connected-network state is shared with the
     * other screens in that graph.
     */
    private val viewModel by navGraphViewModels<NavGraphViewModel>(R.id.network_nav_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ssid = arg.ssid
        binding.labelTwo.text = ssid
        binding.firstRow.setOnClickListener { forgetNetwork(ssid) }

        requestWifiInfo()
        // Retrying from the error dialog always asks for the network info again, even when the
        // error came from a failed forget request.
        errorDialogFragment.setConfirmCallback { requestWifiInfo() }
    }

    private fun forgetNetwork(ssid: String?) {
        // The loading dialog is shown before sending so that the FORGET_NETWORK_RES branch has a
        // dialog to dismiss.
        loadingDialogFragment.showLoading(childFragmentManager)
        bluetoothService.sendMessage(ForgetNetworkRequest(ssid!!))
    }

    /**
     * Used both when the screen first appears and as the error dialog's retry action.
     */
    private fun requestWifiInfo() {
        bluetoothService.sendMessage(WifiInformationRequest())
        loadingDialogFragment.showLoading(childFragmentManager)
    }

    override fun handleMessage(data: MessageData) {
        when (data.action) {
            Actions.WIFI_INFO_RES -> {
                // The cast depends on each action code arriving only with its matching message
                // class.
                val res = data as WifiInformationResponse
                binding.labelThree.text = res.ipAddress
                binding.labelFour.text = res.router
                binding.labelFive.text = res.subnetMask

                loadingDialogFragment.dismiss()
            }
            Actions.FORGET_NETWORK_RES -> {
                val res = data as ForgetNetworkResponse
                if (res.status) {
                    loadingDialogFragment.dismiss()
                    // Clearing the network in the graph-scoped model lets the other screens in the
                    // graph see that no network is connected once this screen closes.
                    viewModel.setConnectedWifi(null)
                    activity?.onBackPressed()
                } else {
                    // Dismiss is guarded because the dialog may already be closed, for example by
                    // an earlier disconnect.
                    if (loadingDialogFragment.isShowing) {
                        loadingDialogFragment.dismiss()
                    }
                    errorDialogFragment.showWithResources(
                        childFragmentManager,
                        R.string.error_dialog_title,
                        R.string.error_dialog_message
                    )
                }
            }
            else -> {}
        }
    }

    override fun handleConnectionState(status: BluetoothServerService.ConnectionState) {
        when (status) {
            // Only these two states show the error; every other connection state is ignored.
            BluetoothServerService.ConnectionState.NOT_FOUND, BluetoothServerService.ConnectionState.DISCONNECTED -> {
                if (loadingDialogFragment.isShowing) {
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
}
