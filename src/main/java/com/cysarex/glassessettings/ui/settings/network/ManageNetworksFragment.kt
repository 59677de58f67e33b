/*
 * Lists the Wi-Fi networks saved on the glasses and lets the user forget one. requestNetworks
 * sends an ExistingNetworkRequest, and the reply replaces both `networks` and the adapter's list,
 * so a row position also indexes `networks`. A row click stores its position in lastClicked and
 * opens a confirmation dialog. That dialog's negative button sends a ForgetNetworkRequest for the
 * stored row. A successful forget requests the list again, while a failure or a disconnect shows
 * the error dialog, whose confirm action also requests the list again.
 */
package com.cysarex.glassessettings.ui.settings.network

import android.os.Bundle
import android.view.View
import app.pairing.ui.WifiListAdapter
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.ExistingNetworkRequest
import com.cysarex.bluetooth_library.ExistingNetworkResponse
import com.cysarex.bluetooth_library.ForgetNetworkRequest
import com.cysarex.bluetooth_library.ForgetNetworkResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.bluetooth_library.Wifi
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.ManageNetworksFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import listeners.ItemClickListener
import logging.AppLog

class ManageNetworksFragment : BaseGlassesFragment<ManageNetworksFragmentBinding>(
    R.layout.manage_networks_fragment,
    ManageNetworksFragmentBinding::bind
) {

    private val adapter = WifiListAdapter()
    /**
     * Mirrors the adapter's rows, and the forget request reads the SSID from here by lastClicked.
     */
    private var networks: List<Wifi> = emptyList()
    /**
     * Holds -1 until a row is clicked.
     */
    private var lastClicked = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.callback = ItemClickListener { _, pos ->
            lastClicked = pos
            confirmationDialogFragment.showWithTitleRes(childFragmentManager, R.string.delete_network_prompt_title, 0)
        }
        binding.recyclerView.adapter = adapter
        requestNetworks()
        errorDialogFragment.setConfirmCallback {
            errorDialogFragment.dismiss()
            requestNetworks()
        }

        // The positive button only closes the dialog, and the negative button does the forgetting.
        // For example, after a click on row 2, it sends ForgetNetworkRequest(networks[2].ssid).
        confirmationDialogFragment.setPositiveCallback { confirmationDialogFragment.dismiss() }
        confirmationDialogFragment.setNegativeCallback {
            confirmationDialogFragment.dismiss()
            showLoading()
            bluetoothService.sendMessage(ForgetNetworkRequest(networks[lastClicked].ssid))
        }
    }

    private fun requestNetworks() {
        bluetoothService.sendMessage(ExistingNetworkRequest())
        showLoading()
    }

    /**
     * The guard avoids a second dialog when a forget succeeds. The negative callback shows the
     * loading dialog, then the success reply calls requestNetworks, which finds it already
     * showing.
     */
    private fun showLoading() {
        if (loadingDialogFragment.isShowing.not()) loadingDialogFragment.showLoading(childFragmentManager)
    }

    override fun handleMessage(data: MessageData) {
        when (data.action) {
            Actions.EXISTING_NETWORK_RES -> {
                // The cast as a statement smart-casts data for the lines below.
                data as ExistingNetworkResponse
                AppLog.debug("ManageNetworksFragment.ExistingNetworkRequest: $data")
                updateNetworkList(data.list)
                loadingDialogFragment.dismiss()
            }
            Actions.FORGET_NETWORK_RES -> {
                data as ForgetNetworkResponse
                if (data.status) {
                    // On success the loading dialog stays up and is dismissed only when the
                    // refreshed list arrives.
                    requestNetworks()
                } else {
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

    private fun updateNetworkList(list: List<Wifi>) {
        networks = list
        // Clears and refills the adapter's own list and then redraws every row, so the adapter and
        // `networks` hold the same entries in the same order.
        adapter.scanResults.clear()
        adapter.scanResults.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun handleConnectionState(status: BluetoothServerService.ConnectionState) {
        when (status) {
            // Any other connection state leaves the screen as it is.
            BluetoothServerService.ConnectionState.DISCONNECTED, BluetoothServerService.ConnectionState.NOT_FOUND -> {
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
