/*
 * Base class for the glasses settings screens: it inflates the given layout, wraps it in a view
 * binding, and gives subclasses injected Bluetooth and preference services plus three new dialog
 * instances. While the fragment is resumed, connection-state and message LiveData from the
 * Bluetooth service are passed to the overridable handleConnectionState and handleMessage hooks.
 * Helpers check readiness and runtime Bluetooth permissions, and ask the service to find a device
 * whose UUID is stored in preferences.
 */
package com.cysarex.glassessettings.ui.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.common.SharedPreferencesHelper
import logging.AppLog
import org.koin.android.ext.android.inject
import java.util.UUID

abstract class BaseGlassesFragment<T : ViewBinding>(
    @LayoutRes layoutId: Int,
    private val viewBindingFactory: (View) -> T
) : Fragment(layoutId) {

    private var _binding: T? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    protected val binding get() = _binding!!

    val bluetoothService: BluetoothServerService by inject()
    val preferencesHelper: SharedPreferencesHelper by inject()

    lateinit var errorDialogFragment: ErrorDialogFragment
    lateinit var loadingDialogFragment: LoadingDialogFragment
    lateinit var confirmationDialogFragment: ConfirmationDialogFragment

    var viewReady = true


    /**
     * Kept as fields so the exact same instances can be removed in onPause.
     */
    private val statusObserver = Observer<BluetoothServerService.ConnectionState> { handleConnectionState(it) }
    private val responseObserver = Observer<MessageData> { handleMessage(it) }


    open fun handleConnectionState(status: BluetoothServerService.ConnectionState) {}
    open fun handleMessage(data: MessageData) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The Fragment(layoutId) constructor makes super inflate the layout; the factory then
        // binds that view, and its root is returned, so both refer to the same view tree.
        return super.onCreateView(inflater, container, savedInstanceState)?.let {
            _binding = viewBindingFactory(it)
            binding.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        bluetoothService.statusLiveData.removeObserver(statusObserver)
        bluetoothService.responseLiveData.removeObserver(responseObserver)
    }

    override fun onResume() {
        super.onResume()
        // Observing in onResume and removing in onPause limits callbacks to the resumed state;
        // LiveData delivers its latest value to a newly added observer, so handleConnectionState
        // runs again on every resume.
        bluetoothService.statusLiveData.observe(viewLifecycleOwner, statusObserver)
        bluetoothService.responseLiveData.observe(viewLifecycleOwner, responseObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorDialogFragment = ErrorDialogFragment()
        loadingDialogFragment = LoadingDialogFragment()
        confirmationDialogFragment = ConfirmationDialogFragment()
    }

    fun isBluetoothReady(): Boolean {
        return bluetoothService.statusLiveData.value == BluetoothServerService.ConnectionState.READY
    }

    /**
     * Both scan and connect must be granted; below API 31 these runtime permissions do not exist,
     * and the method returns true without checking.
     */
    fun hasBluetoothPermissions(): Boolean {
        // API 31 and above: check the Bluetooth scan and connect permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.BLUETOOTH_SCAN
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                AppLog.log("GlassPairingActivity.requestPermission: Location permission not granted. Requesting")
                return false
            }

            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.BLUETOOTH_CONNECT
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                AppLog.log("GlassPairingActivity.requestPermission: Location permission not granted. Requesting")
                return false
            }
        }
        return true
    }

    fun reconnectSavedDevice(): Boolean {
        val saved =
            preferencesHelper.getString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, "").takeIf {
                bluetoothService.statusLiveData.value != BluetoothServerService.ConnectionState.READY
            }
        if (!saved.isNullOrEmpty()) {
            // True only means a search was started; a stored value that is not a UUID string makes
            // fromString throw IllegalArgumentException.
            bluetoothService.find(UUID.fromString(saved))
            return true
        }
        return false
    }
}
