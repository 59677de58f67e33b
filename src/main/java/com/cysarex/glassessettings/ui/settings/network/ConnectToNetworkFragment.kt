/*
 * Asks for the password of one network, identified by an SSID, and sends it with an auth token as
 * a ConnectToWifiRequest through the inherited bluetoothService. onViewCreated resolves the SSID
 * and wires the submit button. onConnectClicked validates the input, and connectToWifi shows the
 * loading dialog before sending. handleMessage hides the dialog when the reply arrives, then
 * either marks the input as failed or goes back, recording the outcome in Mixpanel.
 * handleConnectionState reacts to link changes by showing a disconnect dialog or by reconnecting.
 */
package com.cysarex.glassessettings.ui.settings.network

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.ConnectToWifiRequest
import com.cysarex.bluetooth_library.ConnectToWifiResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.analytics.MixpanelWrapper
import app.ui.binding.LoginFormBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import navigation.ConnectToNetworkFragmentArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import resources.LayoutIds
import resources.StringIds
import logging.AppLog

/**
 * This fragment allows the user to connect to a network.
 */
class ConnectToNetworkFragment : BaseGlassesFragment<LoginFormBinding>(
    LayoutIds.connect_to_network_fragment, LoginFormBinding::bind
) {
    val navArgs: ConnectToNetworkFragmentArgs by navArgs()
    private val mixpanel: MixpanelWrapper by inject()

    private val connectionStateObserver = Observer<BluetoothServerService.ConnectionState> {
        onConnectionStateChanged(this, it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment has no arguments bundle. A non-empty bundle
        // supplies the "ssid" key, which may be null, and an empty bundle falls back to navArgs.
        // For example, a bundle holding ssid "Home" gives "Home".
        val arguments = requireArguments()
        val ssid = if (!arguments.isEmpty) arguments.getString("ssid") else navArgs.ssid
        binding.helperText.text = getString(StringIds.connect_to_ssid, ssid)
        binding.submitButton.setOnClickListener {
            onConnectClicked(this, ssid, it)
        }
        val content = SpannableString(getString(StringIds.link_text))
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        binding.errorText.text = content
        binding.errorText.setOnClickListener { onLinkClicked(it) }
        // Confirming the error dialog clicks submit again, so a retry reruns the same validation
        // and send.
        errorDialogFragment.setConfirmCallback {
            binding.submitButton.performClick()
        }
    }

    override fun handleMessage(message: MessageData) {
        when (message.action) {
            Actions.CONNECT_TO_WIFI_RES -> {
                // The cast assumes every CONNECT_TO_WIFI_RES message is a ConnectToWifiResponse
                // and throws otherwise.
                val response = (message as ConnectToWifiResponse)
                AppLog.debug("ConnectToNetworkFragment.responseObserver: CONNECT_TO_WIFI_RES $response")
                loadingDialogFragment.hideLoading()
                // If status is false, the user stays on this screen with an error under the input.
                // If it is true, the back action leaves the screen.
                if (!response.status) {
                    binding.inputLayout.error = getString(StringIds.connection_failed)
                    mixpanel.trackWithProperty("Wifi Settings", "status", "fail")
                } else {
                    activity?.onBackPressed()
                    mixpanel.trackWithProperty("Wifi Settings", "status", "success")
                }
            }
            else -> { }
        }
    }

    override fun handleConnectionState(status: BluetoothServerService.ConnectionState) {
        when (status) {
            BluetoothServerService.ConnectionState.DISCONNECTED -> {
                // The dialog is hidden only if it is currently showing. The disconnect dialog
                // appears either way.
                if (loadingDialogFragment.isShowing) {
                    loadingDialogFragment.hideLoading()
                }
                errorDialogFragment.showWithResources(
                    childFragmentManager,
                    StringIds.disconnected_title,
                    StringIds.disconnected_message
                )
            }
            // Both DEVICE_FOUND and NOT_FOUND start a new connect attempt.
            BluetoothServerService.ConnectionState.DEVICE_FOUND, BluetoothServerService.ConnectionState.NOT_FOUND -> {
                bluetoothService.connect()
            }
            else -> { }
        }
    }

    private fun onLinkClicked(view: View) {

    }

    private fun onConnectClicked(
        fragment: ConnectToNetworkFragment,
        ssid: String?,
        view: View
    ) {
        val inputField = fragment.binding.inputField.text.toString()
        AppLog.info("ConnectToNetworkFragment.onViewCreated")
        // A blank password, or an SSID that is null or blank, returns silently with no error
        // shown. For example, a password of "   " counts as blank.
        if (inputField.isBlank() || ssid == null || ssid.isBlank()) return
        fragment.connectToWifi(ssid, inputField)
    }

    private fun connectToWifi(ssid: String, pw: String) {
        loadingDialogFragment.showLoading(childFragmentManager)
        // GlobalScope is not tied to the fragment, so the send goes on even if the view is
        // destroyed meanwhile. If no token comes back, the loading dialog is hidden and nothing is sent.
        GlobalScope.launch(Dispatchers.Main) {
            val token = FirebaseAuthToken.getIdToken(false)
            if (token == null) {
                loadingDialogFragment.hideLoading()
                return@launch
            }
            bluetoothService.sendMessage(
                ConnectToWifiRequest(ssid, pw, token!!)
            )
        }
    }

    /**
     * Reached only through connectionStateObserver. A DISCONNECTED state navigates to the Wi-Fi
     * list, and all other states are ignored.
     */
    private fun onConnectionStateChanged(
        fragment: ConnectToNetworkFragment,
        connectionState: BluetoothServerService.ConnectionState
    ) {
        AppLog.debug("ConnectToNetworkFragment.StatusObserver: StatusLiveData ${connectionState.name}")
        when (connectionState) {
            BluetoothServerService.ConnectionState.DISCONNECTED -> {
                fragment.findNavController().navigate(
                    NetworkSettingsDirections.actionToWifiList()
                )
            }
            else -> { }
        }

    }
}
