/*
 * Dashboard screen for the paired glasses. It shows the connection status and device info rows for
 * battery, Wi-Fi name, variant and pass key, and routes taps to other screens. On view creation it
 * fills the rows from values cached in a view model scoped to the nav graph. Fresh
 * DeviceInfoResponse messages then arrive through handleMessage, which updates the text and writes
 * every field back to that view model. handleConnectionState hides the rows on each change,
 * connects once a device is found, and starts a 10-second DeviceInfoRequest poll on READY.
 * DISCONNECTED cancels the poll.
 */
package com.cysarex.glassessettings.ui.dashboard

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.DeviceInfoRequest
import com.cysarex.bluetooth_library.DeviceInfoResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.GlassesSettingsFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import logging.AppLog
import timer.PollTimer
import viewmodel.NavGraphViewModel

class GlassesSettingsFragment : BaseGlassesFragment<GlassesSettingsFragmentBinding>(
    R.layout.glasses_settings_fragment,
    GlassesSettingsFragmentBinding::bind
) {

    /**
     * Scoped to glasses_nav_graph, so values from the last DeviceInfoResponse outlive this view
     * and are shown at once when it is recreated.
     */
    private val viewModel: NavGraphViewModel by navGraphViewModels(R.id.glasses_nav_graph)

    private var retryPending = false
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. It is
     * used to queue retryRunnable so the disconnect runs after the dialog callback returns.
     */
    private val handler = Handler()
    private val retryRunnable = Runnable {
        disconnectDevice()
    }
    /**
     * Reveals the variant row only for a non-blank variant and never hides it; hiding is left to
     * hideDeviceInfo.
     */
    private fun showWifiName() {
        if (!viewModel.variant().isNullOrBlank()) {
            binding.variantLayout.visibility = View.VISIBLE
            binding.variantText.text = viewModel.variant()
        }
    }

    /**
     * Unlike the variant row, the pass key row is always made visible: a null or blank key shows
     * the unavailable text, and any other key is shown as is.
     */
    private fun showVersion() {
        binding.passKeyLayout.visibility = View.VISIBLE
        if (viewModel.passKey().isNullOrBlank()) {
            binding.passKeyText.text = getString(R.string.pass_key_unavailable)
        } else {
            // The pass key "9999" is shown with its own text
            if (viewModel.passKey() == "9999") {
                // The format string is filled with an empty argument rather than the key itself.
                binding.passKeyText.text = getString(R.string.default_pass_key_format, "")
            } else {
                binding.passKeyText.text = viewModel.passKey()
            }
        }
    }

    /**
     * Each tick sends a DeviceInfoRequest, and the reply comes back through handleMessage. The
     * timer is started only from startPolling and cancelled on DISCONNECTED.
     */
    private val pollTimer = PollTimer(
        intervalMs = 10000L,
        task = {
            bluetoothService.sendMessage(DeviceInfoRequest())
        },
        runOnStart = true
    )

    /**
     * After this, battery and Wi-Fi rows return only with the next DeviceInfoResponse; variant and
     * pass key rows also return via showWifiName and showVersion.
     */
    private fun hideDeviceInfo() {
        binding.batteryLayout.isVisible = false
        binding.wifiLayout.isVisible = false
        binding.variantLayout.isVisible = false
        binding.passKeyLayout.isVisible = false
    }

    private fun onPurchaseClick(view: View) {
        view.findNavController().navigate(
            GlassesSettingsFragmentDirections.toSettings()
        )
    }

    private fun onEditionsClick(view: View) {
        view.findNavController().navigate(
            GlassesSettingsFragmentDirections.toDefaultDestination()
        )
    }

    private fun onRetryClick(view: View) {
        // Taps in any state other than DISCONNECTED or NOT_FOUND are ignored, so a retry cannot
        // interrupt a live or pending connection.
        if (bluetoothService.statusLiveData.value == BluetoothServerService.ConnectionState.DISCONNECTED || bluetoothService.statusLiveData.value == BluetoothServerService.ConnectionState.NOT_FOUND) {
            retryPending = false
            showRetryDialog()
        }
    }

    private fun onPassClick(view: View) {
        view.findNavController().navigate(
            GlassesSettingsFragmentDirections.toGlassesEditions(
                viewModel.variant()
            )
        )
    }

    private fun onPairClick(view: View) {
        // Without a pass key, the pass screen would get nothing to show, so an info dialog is
        // shown instead. Otherwise variant, key and serial number are passed as navigation
        // arguments.
        if (viewModel.passKey().isNullOrBlank()) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.pass_key_dialog_title)
                .setMessage(R.string.pass_key_dialog_message)
                .setPositiveButton(R.string.dialog_ok, ::onDialogDismiss)
                .create()
                .show()
        } else {
            view.findNavController().navigate(
                GlassesSettingsFragmentDirections.toGlassesPass(
                    viewModel.variant(),
                    viewModel.passKey(),
                    viewModel.serialNumber()
                )
            )
        }
    }

    private fun onDialogDismiss(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun onWifiClick(view: View) {
        view.findNavController().navigate(
            GlassesSettingsFragmentDirections.toSettings(true)
        )
    }

    /**
     * Sends one request at once, then starts the timer only if it is not already running, so
     * repeated READY states do not stack timers. The timer is tied to viewLifecycleOwner.
     */
    private fun startPolling() {
        // Send the initial message
        bluetoothService.sendMessage(DeviceInfoRequest())

        if (!pollTimer.isRunning) {
            pollTimer.start(viewLifecycleOwner)
        }
    }

    /**
     * Example: status_connecting gets the connecting colour with the icon hidden, while connected
     * and disconnected show the icon. Any other string id also falls back to the connecting
     * colour.
     */
    private fun showConnectionStatus(@StringRes status: Int) {
        val color = when (status) {
            R.string.status_connected -> R.color.status_connected
            R.string.status_disconnected -> R.color.status_disconnected
            else -> R.color.status_connecting
        }
        val showIcon = status == R.string.status_connected || status == R.string.status_disconnected
        binding.statusIcon.isVisible = showIcon
        binding.statusText.setTextColor(ContextCompat.getColor(requireContext(), color))
        binding.statusText.text = getString(status)
    }

    /**
     * The callbacks are set again each time the dialog opens. The positive button only dismisses;
     * the negative one queues retryRunnable, which disconnects and then reconnects the saved
     * device.
     */
    private fun showRetryDialog() {
        val fragment = confirmationDialogFragment
        fragment.showWithButtonRes(
            childFragmentManager,
            R.string.retry_dialog_title,
            R.string.retry_dialog_message,
            R.string.retry_dialog_positive,
            R.string.retry_dialog_negative
        )

        confirmationDialogFragment.setPositiveCallback {
            confirmationDialogFragment.dismiss()
        }

        confirmationDialogFragment.setNegativeCallback {
            handler.post(retryRunnable)
            confirmationDialogFragment.dismiss()
        }
    }

    private fun disconnectDevice() {
        bluetoothService.disconnect()
        reconnectSavedDevice()
    }

    // Stripe payment sheet
    lateinit var paymentSheet: PaymentSheet
    override fun onResume() {
        viewReady = false
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet is created during view setup with onPaymentSheetResult as its callback;
        // paymentSheet is lateinit, so reading it before this line throws.
        paymentSheet = PaymentSheet(this, ::onPaymentSheetResult)

        binding.purchaseButton.setOnClickListener(::onPurchaseClick)
        binding.editionsButton.setOnClickListener(::onEditionsClick)
        binding.retryButton.setOnClickListener(::onRetryClick)
        binding.variantLayout.setOnClickListener(::onPassClick)
        binding.passKeyLayout.setOnClickListener(::onPairClick)

        // A non-null battery value is shown as a percentage, e.g. 80 becomes "80%". When it is
        // null, the row keeps its current visibility.
        if (viewModel.batteryStatus() != null) {
            binding.batteryText.text = "${viewModel.batteryStatus()}%"
            binding.batteryLayout.isVisible = true
        }

        showWifiName()
        showVersion()

        // An empty or null name hides the Wi-Fi row and clears its text, so no stale name is
        // shown.
        if (viewModel.wifiName().isNullOrEmpty()) {
            binding.wifiLayout.isVisible = false
            binding.wifiNameText.text = ""
        } else {
            binding.wifiNameText.text =
                viewModel.wifiName()
            binding.wifiLayout.isVisible = true
        }
        binding.wifiLayout.setOnClickListener(::onWifiClick)

        // Nothing happens here without Bluetooth permissions. A ready link gets a single info
        // request, while polling starts only when a READY state reaches handleConnectionState.
        if (hasBluetoothPermissions()) {
            if (isBluetoothReady()) {
                showConnectionStatus(R.string.status_connected)
                bluetoothService.sendMessage(DeviceInfoRequest())
            } else
                reconnectSavedDevice()
        }
    }

    /**
     * Every outcome is only printed to standard output; the screen is not changed.
     */
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                print("Canceled")
            }

            is PaymentSheetResult.Failed -> {
                print("Error: ${paymentSheetResult.error}")
            }

            is PaymentSheetResult.Completed -> {
                print("Completed")

            }
        }
    }

    override fun handleMessage(data: MessageData) {
        super.handleMessage(data)
        when (data.action) {
            Actions.DEVICE_INFO_RES -> {
                // The cast assumes that a DEVICE_INFO_RES action always carries a
                // DeviceInfoResponse; any other payload would throw ClassCastException.
                val deviceInfoRes = data as DeviceInfoResponse
                AppLog.log("GlassesSettingsFragment.onResponseChanged: $deviceInfoRes")

                binding.batteryText.text = "${deviceInfoRes.batteryStatus}%"
                binding.wifiNameText.text = deviceInfoRes.connectedWifiName
                // Every field is stored in the view model so the next onViewCreated and the pass
                // and editions screens read the latest values.
                viewModel.setWifiOn(deviceInfoRes.isWifiOn)
                viewModel.setWifiName(deviceInfoRes.connectedWifiName)
                viewModel.setBatteryStatus(deviceInfoRes.batteryStatus)
                viewModel.setMacAddress(deviceInfoRes.macAddress)
                viewModel.setSerialNumber(deviceInfoRes.serialNumber)
                viewModel.setVersion(deviceInfoRes.version)
                viewModel.setPassKey(deviceInfoRes.passKey)
                viewModel.setVariant(deviceInfoRes.variant)

                // Both rows are shown unconditionally, then the Wi-Fi row is hidden again below
                // when the new name is null or empty.
                binding.batteryLayout.isVisible = true
                binding.wifiLayout.isVisible = true

                showWifiName()
                showVersion()

                if (viewModel.wifiName().isNullOrEmpty()) {
                    binding.wifiLayout.isVisible = false
                }
            }
            else -> {}
        }
    }

    override fun handleConnectionState(status: BluetoothServerService.ConnectionState) {
        super.handleConnectionState(status)
        val connectionState = status

        // Every state change clears the info rows first; they come back only with the next
        // DeviceInfoResponse.
        hideDeviceInfo()

        when (connectionState) {
            BluetoothServerService.ConnectionState.DISCONNECTED -> {
                pollTimer.cancel()
                hideDeviceInfo()
                showConnectionStatus(R.string.status_disconnected)
            }
            BluetoothServerService.ConnectionState.CONNECTING -> showConnectionStatus(R.string.status_connecting)
            BluetoothServerService.ConnectionState.SEARCHING -> showConnectionStatus(R.string.status_connecting)
            // Finding a device triggers connect, which is expected to lead on to CONNECTING and
            // READY callbacks.
            BluetoothServerService.ConnectionState.DEVICE_FOUND -> bluetoothService.connect()
            BluetoothServerService.ConnectionState.READY -> {
                showConnectionStatus(R.string.status_connected)
                startPolling()
            }

            // NOT_FOUND shows the disconnected label but, unlike DISCONNECTED, does not cancel the
            // poll timer.
            BluetoothServerService.ConnectionState.NOT_FOUND -> {
                showConnectionStatus(R.string.status_disconnected)

            }
            else -> {}
        }
    }
}
