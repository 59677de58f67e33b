/*
 * Runs the Wi-Fi step of pairing over the Bluetooth service. It finds the glasses and asks them
 * for visible networks. The user picks one and enters a password if needed, and the fragment sends
 * the credentials with a Firebase ID token. A key exchange then ends the step. Connection-state
 * and message updates arrive through two LiveData observers, attached in onResume and removed in
 * onPause, so the chain only moves forward while the fragment is resumed. The chain runs READY →
 * discovery response → connect response → key response → pairedSuccessfully. The shared SSID
 * fields and isPaired decide which screen the primary and back buttons act on.
 */
package com.cysarex.glassessettings.ui.pairing.steps

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.BluetoothServerService.ConnectionState
import com.cysarex.bluetooth_library.ConnectToWifiRequest
import com.cysarex.bluetooth_library.ConnectToWifiResponse
import com.cysarex.bluetooth_library.ExchangeKeyRequest
import com.cysarex.bluetooth_library.ExchangeKeyResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.bluetooth_library.PairedRequest
import com.cysarex.bluetooth_library.Wifi
import com.cysarex.bluetooth_library.WifiDiscoveryRequest
import com.cysarex.bluetooth_library.WifiDiscoveryResponse
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.glassessettings.ui.pairing.steps.base.BaseStepFragment
import com.cysarex.glassessettings.ui.pairing.views.PairingIndicatorView
import com.cysarex.glassessettings.ui.utils.LoadingDialogFragment
import org.koin.android.ext.android.inject
import resources.Illustrations
import resources.StringIds
import timber.log.Timber
import app.common.makeToastFromResource
import app.common.runDelayed

class ConnectToWifiFragment : BaseStepFragment() {

    companion object {
        fun newInstance() = ConnectToWifiFragment()
    }

    /**
     * Set only in pairedSuccessfully and cleared by resetPairingViews. While true, the primary
     * button finishes the activity, and a Bluetooth disconnect is only logged, not shown as an
     * error.
     */
    private var isPaired: Boolean = false

    // Dependencies
    private val bluetoothService: BluetoothServerService by inject()

    private val wifiViewModel: WifiViewModel by inject()

    private val preferencesHelper: SharedPreferencesHelper by inject()

    /**
     * One dialog for the fragment's lifetime. It is shown in connectToNetwork and hidden on READY,
     * on any connection error and on success.
     */
    private val loadingDialog = LoadingDialogFragment()
    private val analytics: MixpanelWrapper by inject()

    /**
     * (Bluetooth Service) BluetoothConnectionStateObserver
     * Gives update when the connections state of any bluetooth service changes
     */
    private val statusObserver = Observer<ConnectionState> { connectionState ->
        handleConnectionState(connectionState)
    }

    /**
     * (Bluetooth Service) MessageDataObserver
     * Gives updates on any response from Glasses
     */
    private val messageObserver = Observer<MessageData> { response ->
        handleMessageData(response)
    }

    // Private view varibales
    private var wifiList = listOf<Wifi>()
    /**
     * SSID the glasses report as currently joined, or "" when they report none. Tapping this
     * network skips the password screen.
     */
    private var currentWifi: String = ""
    /**
     * Non-empty exactly while the password input is showing, and both onPrimaryButtonClicked and
     * onBackRequested branch on it.
     */
    private var selectedSsid: String = ""
    /**
     * SSID of the last connect request, kept so the success title can name it after the key
     * exchange finishes.
     */
    private var pendingSsid: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("ConnectToWifiFragment.onViewCreated: ")
        adapter.setCallback { itemView, position ->
            onWifiItemClicked(itemView, position)
        }
        // Starts in the searching state with the progress view and no list, until a discovery
        // response arrives.
        resetPairingViews()
    }

    override fun onResume() {
        super.onResume()
        // LiveData hands a new observer its latest value, so each resume re-runs
        // handleConnectionState with the current state; if that is READY, a fresh discovery is
        // sent.
        bluetoothService.statusLiveData.observe(viewLifecycleOwner, statusObserver)
        bluetoothService.responseLiveData.observe(viewLifecycleOwner, messageObserver)
    }

    override fun onPause() {
        super.onPause()
        bluetoothService.statusLiveData.removeObserver(statusObserver)
        bluetoothService.responseLiveData.removeObserver(messageObserver)
    }

    override fun onRefreshWifiBtnClick() {
        Timber.d("ConnectToWifiFragment.onRefreshWifiBtnClick: ")
        super.onRefreshWifiBtnClick()
        // Sends discovery directly, without the wifiViewModel.refresh call that
        // sendDiscoverNetwork makes.
        bluetoothService.sendMessage(WifiDiscoveryRequest())
        resetPairingViews()
        showLoadingState()
        makeToastFromResource(StringIds.searchingNetworks, requireContext())
    }

    override fun onPrimaryButtonClicked() {
        // Branch order matters: a finished pairing wins over a pending password entry, which wins
        // over rediscovery or reconnection.
        when {
            isPaired -> { // on finish button clicked
                analytics.trackWithProperty("Pairing Successful", "status", "success")
                bluetoothService.sendMessage(PairedRequest())
                // wait for some time and close app
                runDelayed(2000) {
                    activity?.finish()
                }
            }
            selectedSsid.isNotEmpty() -> {
                // An empty password is rejected here only. Tapping the current network in
                // onWifiItemClicked still connects with "".
                if (binding.passwordInputLayout.editText!!.text.isNotEmpty()) {
                    connectToNetwork(selectedSsid, binding.passwordInputLayout.editText!!.text.toString())
                    binding.passwordInputLayout.isErrorEnabled = false
                } else {
                    binding.passwordInputLayout.isErrorEnabled = true
                    binding.passwordInputLayout.error = getString(StringIds.enterPassword)
                    makeToastFromResource(StringIds.enterPassword, requireContext())
                }
            }
            // Already connected but no network selected: ask the glasses for their network list
            // again.
            bluetoothService.statusLiveData.value == ConnectionState.READY -> {
                sendDiscoverNetwork()
            }
            else -> {
                resetPairingViews()
                showLoadingState()
                // Disconnects and then searches. The resulting DEVICE_FOUND state triggers
                // connect(), and READY then triggers discovery, through handleConnectionState.
                bluetoothService.disconnect()
                bluetoothService.find()
            }
        }
    }

    override fun onHelpClick() {
        super.onHelpClick()
        openLink(StringIds.helpLink)
    }

    /**
     * Handles the responses received from the glasses
     */
    private fun handleMessageData(data: MessageData) {
        Timber.d("ConnectToWifiFragment.MessageData: $data")
        when (data.action) {
            Actions.WIFI_DISCOVERY_RES -> {
                // The cast relies on each action value arriving with its matching response class;
                // a mismatch throws ClassCastException.
                data as WifiDiscoveryResponse
                // The comparator puts the current network first. For example, [B, A, C] with
                // currentWifi A becomes [A, B, C].
                wifiList = data.list.sortedWith(WifiListComparator(data))
                // A null current network is stored as "", so no list entry matches it in
                // onWifiItemClicked.
                currentWifi = data.currentWifi ?: ""
                setHeading(StringIds.wifiNetworksHeading)
                showRefreshButton()
                showMessage(StringIds.selectNetworkMessage)
                showDiscoveredNetworks(data, wifiList)
                wifiViewModel.reset()
            }
            Actions.CONNECT_TO_WIFI_RES -> {
                data as ConnectToWifiResponse
                // Wi-Fi success does not finish pairing yet; it sends a key request, whose
                // EXCHANGE_KEY_RES continues the chain.
                if (data.status) {
                    bluetoothService.sendMessage(ExchangeKeyRequest())
                    analytics.trackWithProperty("Pairing Step 4", "status", "success")
                } else {
                    showConnectionError()
                    Timber.e(
                        IllegalStateException("Connect to Wifi response status false"),
                        "ConnectToWifiFragment.MessageDataObserver: ",
                    )
                    analytics.trackWithProperty("Pairing Step 4", "status", "fail")
                }
            }
            Actions.EXCHANGE_KEY_RES -> {
                data as ExchangeKeyResponse
                // The key is saved right away, before the 2000 ms delay, so it persists even if
                // the success UI never runs.
                preferencesHelper.putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, data.key)
                runDelayed(2000) {
                    pairedSuccessfully()
                }
            }
            else -> {
                // DoNothing
            }
        }
    }

    private fun pairedSuccessfully(
    ) {
        Timber.d("ConnectToWifiFragment.pairedSuccessfully: ")
        setHeading(StringIds.pairingSuccessful)
        // Uses pendingSsid because selectedSsid is "" when the user connected by tapping the
        // current network.
        setTitleText(getString(StringIds.connectedToNetworkFormat, pendingSsid))
        loadingDialog.hideLoading()
        showPrimaryButton()
        setHelpText(StringIds.pairingCompleteHelp)
        hidePasswordInput()
        hideWifiList()
        isPaired = true
        // Enable the next step from here
        viewPagerActivity.goNext()
        setResumed(false)
        makeToastFromResource(StringIds.pairingSuccessful, requireContext())
        wifiViewModel.complete()

        // Sync glasses activation only once
        if (!preferencesHelper.getBoolean(SharedPreferencesHelper.KEY.GLASSES_ACTIVATION_SYNC, false)) {
            UserFirestoreRepo.recordGlassesActivation(FirebaseAuth.getInstance().currentUser?.uid, true)
            preferencesHelper.putBoolean(SharedPreferencesHelper.KEY.GLASSES_ACTIVATION_SYNC, true)
            // Set the identity trait for mixpanel
            analytics.setTrait(MixpanelWrapper.IdentityTraits.GLASS_USER.trait, true)
        }

        analytics.trackWithProperty("Pairing Step 5", "status", "success")
    }

    private fun showConnectionError() {
        // Returns to the searching layout and clears the selection and isPaired before marking
        // indicator 4 as an error.
        resetPairingViews()
        wifiViewModel.reset()
        setIndicatorState(4, PairingIndicatorView.State.ERROR)
        loadingDialog.hideLoading()
        makeToastFromResource(StringIds.connectionFailed, requireContext())
    }

    /**
     * Handle the bluetooth service connection state update
     * Handles actions / updates corresponding to the connection state
     */
    private fun handleConnectionState(connectionState: ConnectionState) {
        Timber.d("ConnectToWifiFragment.BluetoothService: ConnectionState ${connectionState.name}")
        when (connectionState) {
            ConnectionState.NOT_FOUND, ConnectionState.DISCONNECTED -> {
                // After pairing has succeeded, a drop or a failed search is logged but leaves the
                // success screen in place.
                if (!isPaired) showConnectionError()
                Timber.e(
                    IllegalStateException("Bluetooth Disconnected/NotFound"),
                    "ConnectToWifiFragment.BluetoothConnectionStateObserver: ",
                )
            }
            ConnectionState.DEVICE_FOUND -> {
                // Continues the find() chain from onPrimaryButtonClicked by connecting to the
                // found device.
                bluetoothService.connect()
            }
            ConnectionState.READY -> {
                loadingDialog.hideLoading()
                sendDiscoverNetwork()
            }
            else -> {
                // DoNothing
            }
        }
    }

    private fun onAuthTokenFailure(exception: Exception) {
        showConnectionError()
        Timber.e(IllegalStateException("FirebaseAuthToken Failure"), "ConnectToWifiFragment.connectToNetwork: ")
    }

    /**
     * Send every time a new wifi connection is made
     * Triggers if auth token doesn't refresh, the error is handled.
     */
    private fun connectToNetwork(
        ssid: String,
        password: String
    ) {
        Timber.d("ConnectToWifiFragment.connectToNetwork: SSID $ssid")
        loadingDialog.showLoading(parentFragmentManager)
        pendingSsid = ssid
        makeToastFromResource(StringIds.connectingToNetwork, requireContext())
        showLoadingState()
        // The token is attached to the Wi-Fi request. A failure goes to onAuthTokenFailure, and a
        // null token in a successful result throws at token!!.
        FirebaseAuthToken.getIdTokenTask(true)?.addOnSuccessListener { idToken ->
            bluetoothService.sendMessage(ConnectToWifiRequest(ssid, password, idToken.token!!))
        }
            ?.addOnFailureListener { onAuthTokenFailure(it) }
    }

    private fun sendDiscoverNetwork() {
        Timber.d("ConnectToWifiFragment.sendDiscoverNetwork: ")
        showLoadingState()
        makeToastFromResource(StringIds.searchingNetworks, requireContext())
        bluetoothService.sendMessage(WifiDiscoveryRequest())
        // Unlike onRefreshWifiBtnClick, this also tells wifiViewModel a refresh started; the
        // discovery response later calls reset on it.
        wifiViewModel.refresh()
    }

    /**
     * Reset the views when the pairing fragment is visited for the first time or refreshed
     */
    private fun resetPairingViews() {
        setHeading(StringIds.wifiNetworksHeading)
        setTitle(StringIds.wifiSearchTitle)
        setHelpText(StringIds.searchingNetworks)
        setIllustration(Illustrations.wifiIllustration)
        setIndicatorState(4)

        showPrimaryButton()
        hideWifiList()
        hidePasswordInput()
        showProgressView()
        hideSubtitle()
        hideRefreshButton()

        // Clearing these returns both button handlers to their default branches, so the next
        // primary click rediscovers or reconnects.
        selectedSsid = ""
        pendingSsid = ""
        isPaired = false
    }

    override fun onBackRequested() {
        // From the password view, back returns to the network list on this page. Otherwise the
        // page resets and the pager moves back a step.
        if (selectedSsid.isNotEmpty()) {
            hidePasswordInput()
            showWifiList()
            setHeading(StringIds.wifiNetworksHeading)
            selectedSsid = ""
            showProgressView()
            showRefreshButton()
            showMessage(StringIds.selectNetworkMessage)
        } else {
            resetPairingViews()
            viewPagerActivity.goBack()
        }
    }

    private fun onWifiItemClicked(
        view: View,
        position: Int
    ) {
        // position indexes wifiList, which holds the same sorted order passed to
        // showDiscoveredNetworks. The current network connects at once with an empty password.
        if (wifiList[position].ssid == currentWifi) {
            connectToNetwork(wifiList[position].ssid, "")
        } else {
            hideSubtitle()
            switchToEnterPasswordView(position)
        }
    }

    private fun switchToEnterPasswordView(position: Int) {
        Timber.d("ConnectToWifiFragment.switchToEnterPasswordView: ")
        setHeading(StringIds.enterPassword)
        hideProgressView()
        showPrimaryButton()
        hideWifiList()
        showPasswordInput()
        setHelpText(StringIds.passwordHelp)
        selectedSsid = wifiList[position].ssid
        setTitleText(getString(StringIds.enterPasswordForNetworkFormat, selectedSsid))
    }

    /** Comparator for Sorting the wifi list
     * The connected network is present at the top
     **/
    private class WifiListComparator(private val data: WifiDiscoveryResponse) : Comparator<Wifi> {
        /**
         * compareValues orders false before true, so the network equal to currentWifi (false)
         * sorts first. sortedWith is stable, so the rest keep the order the glasses sent.
         */
        override fun compare(o1: Wifi, o2: Wifi) = compareValues(
            o1.ssid != data.currentWifi,
            o2.ssid != data.currentWifi,
        )
    }
}
