/*
 * Finds the glasses over Bluetooth, connects to them and confirms the connection by sending the
 * phone's locale. The status LiveData drives the chain: DEVICE_FOUND triggers connect, READY sends
 * a LocaleRequest, and a LocaleResponse on the response LiveData either confirms the connection or
 * shows the failure screen. The Next button does two jobs: before confirmation it starts or
 * restarts the search, and after a successful locale response it moves the pager on. Observers are
 * attached in onResume and removed in onPause. When they are attached again, LiveData hands them
 * the latest value once more, and the NOT_FOUND guard exists because of that.
 */
package com.cysarex.glassessettings.ui.pairing.steps

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.LocaleRequest
import com.cysarex.bluetooth_library.LocaleResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.ui.pairing.steps.base.BaseStepFragment
import com.cysarex.glassessettings.ui.pairing.views.PairingIndicatorView
import app.common.makeToastFromResource
import logging.AppLog
import org.koin.android.ext.android.inject
import resources.PairingDrawableId
import resources.PairingStringId

class ConnectToGlassesFragment : BaseStepFragment() {
    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val bluetoothService: BluetoothServerService by inject()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.debug("ConnectToGlassesFragment.onViewCreated: ")
        showConnectingStep()
        checkBluetoothEnabled()
    }

    /**
     * Only warns with a toast; the search itself is not blocked.
     */
    private fun checkBluetoothEnabled() {
        if (!bluetoothService.isBluetoothEnabled())
            Toast.makeText(
                context,
                PairingStringId.BluetoothTurnedOffErrorMessage,
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * Resets the screen to the searching state with step 3 shown as normal. The progress indicator
     * stays hidden until Next is pressed.
     */
    private fun showConnectingStep() {
        setHeading(PairingStringId.HeadingConnectToGlasses)
        setTitle(PairingStringId.TitleSearchingForGlasses)
        setHelpText(PairingStringId.AttachHardwareMessage)
        hideProgress()
        hideSubtitle()
        setIndicatorState(3)
        setIllustration(PairingDrawableId.bluetooth)
    }

    /**
     * Shared failure screen for NOT_FOUND, DISCONNECTED and a false locale response. It also
     * records a "fail" analytics event and shows a toast.
     */
    private fun showConnectionFailed() {
        hideProgress()
        setHeading(PairingStringId.HeadingConnectionErrorOccurred)
        setTitle(PairingStringId.TitleHardwareConnectionFailed)
        setIndicatorState(3, PairingIndicatorView.State.ERROR)
        setHelpText(PairingStringId.HardwareTroubleshootingMessage)
        mixpanelWrapper.trackWithProperty("Pairing Step 3", "status", "fail")
        makeToastFromResource(PairingStringId.HeadingConnectionErrorOccurred, requireContext())
    }

    /**
     * Becomes true only after a successful LOCALE_RESPONSE, and it switches what Next does.
     */
    private var localeConfirmed = false

    /**
     * Set once a NOT_FOUND result has been handled. Cleared when a new search starts.
     */
    private var notFoundHandled = false
    override fun onHelpClick() {
        openLink(PairingStringId.ConnectToGlassesMessage)
    }

    /**
     * If a connection is already READY, it is dropped first and the search restarts after 1 s, so
     * the whole chain runs again and sends a fresh LocaleRequest. The isAdded check prevents
     * requireContext in startSearch from throwing if the fragment has been detached during the
     * delay.
     */
    override fun onNextClick() {
        if (localeConfirmed) {
            showConnectingStep()
            mixpanelWrapper.trackWithProperty("Pairing Step 3", "status", "success")
            viewPagerActivity.goToNextStep()
            // Cleared after advancing, so coming back to this page needs a new successful search.
            localeConfirmed = false
        } else {
            setIndicatorState(3)
            showProgress()
            if (bluetoothService.statusLiveData.value == BluetoothServerService.ConnectionState.READY) {
                bluetoothService.disconnect()
                Handler().postDelayed({
                    if (isAdded) retryConnection()
                }, 1000)
            } else {
                startSearch()
            }
        }
    }

    /**
     * The observers are kept as fields so that onPause can remove exactly the instances that
     * onResume added.
     */
    private val connectionStateObserver = Observer<BluetoothServerService.ConnectionState> {
        handleConnectionState(it)
    }
    private val messageObserver = Observer<MessageData> {
        handleMessage(it)
    }

    private fun retryConnection() {
        startSearch()
    }

    private fun startSearch() {
        // Clears the guard so that a NOT_FOUND result from this new search is shown again. Results
        // from find() arrive only through statusLiveData.
        notFoundHandled = false
        bluetoothService.find()
        makeToastFromResource(PairingStringId.UsbConnectionInProgressMessage, requireContext())
    }


    override fun onPause() {
        super.onPause()
        // While the fragment is paused, state changes and messages are not handled here.
        bluetoothService.statusLiveData.removeObserver(connectionStateObserver)
        bluetoothService.responseLiveData.removeObserver(messageObserver)
    }

    override fun onResume() {
        super.onResume()
        // Re-observing delivers the current LiveData value again, so a state that was seen before
        // the pause, such as READY or NOT_FOUND, gets handled a second time.
        bluetoothService.statusLiveData.observe(viewLifecycleOwner, connectionStateObserver)
        bluetoothService.responseLiveData.observe(viewLifecycleOwner, messageObserver)
    }

    /**
     * Only LOCALE_RESPONSE is acted on. The cast depends on messages with that action being
     * LocaleResponse instances; any other type would throw ClassCastException.
     */
    private fun handleMessage(message: MessageData) {
        AppLog.debug("ConnectToGlassesFragment.MessageData: $message")
        when (message.action) {
            Actions.LOCALE_RESPONSE -> {
                if ((message as LocaleResponse).status) {
                    hideProgress()
                    setHelpText(PairingStringId.AttachHardwareMessage)
                    setHeading(PairingStringId.HeadingAlmostDone)
                    setTitle(PairingStringId.TitleGlassesReadyForConfiguration)
                    setIllustration(PairingDrawableId.glasses3)
                    localeConfirmed = true
                } else {
                    // localeConfirmed stays false here, so the next press of Next starts a new
                    // search instead of advancing.
                    bluetoothService.disconnect()
                    showConnectionFailed()
                    AppLog.error(
                        IllegalStateException("Locale response status false"),
                        "ConnectToGlassesFragment.MessageDataObserver: "
                    )
                }
            }
            else -> {}
        }
    }

    private fun handleConnectionState(connectionState: BluetoothServerService.ConnectionState) {
        AppLog.debug("ConnectToGlassesFragment.BluetoothService: ConnectionState ${connectionState.name}")
        when (connectionState) {
            BluetoothServerService.ConnectionState.READY -> {
                // Sends the language and country codes of the configuration locale, for example
                // "en" and "US" for en_US.
                resources.configuration.locale.also {
                    bluetoothService.sendMessage(
                        LocaleRequest(
                            it.language, it.country
                        )
                    )
                }
            }
            BluetoothServerService.ConnectionState.DEVICE_FOUND -> {
                // Discovery found the device. The locale exchange waits for the later READY state.
                bluetoothService.connect()
            }
            BluetoothServerService.ConnectionState.NOT_FOUND -> {
                // The enable-Bluetooth activity pauses this fragment, and on resume NOT_FOUND is
                // delivered again. Without this guard, the failure screen and the dialog would
                // come back every time.
                if (notFoundHandled) return
                notFoundHandled = true
                showConnectionFailed()
                AppLog.error(
                    IllegalStateException("BlueTooth Not Found"),
                    "ConnectToGlassesFragment.BluetoothConnectionStateObserver: "
                )
                // Asks the system to switch Bluetooth on. Request code 1001 has no result handling
                // here, so the user presses Next to search again.
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, 1001)
            }
            BluetoothServerService.ConnectionState.DISCONNECTED -> {
                showConnectionFailed()
                AppLog.error(
                    IllegalStateException("Bluetooth Disconnected"),
                    "ConnectToGlassesFragment.BluetoothConnectionStateObserver: "
                )
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Factory used to create this step with no arguments.
         */
        fun create(): ConnectToGlassesFragment {
            return ConnectToGlassesFragment()
        }
    }
}
