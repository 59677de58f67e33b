/*
 * Asks the user for the Bluetooth scan and connect permissions and leaves the screen once the
 * system reports a grant. Tapping the submit button launches the request through a launcher
 * registered when the fragment is constructed. The launcher's callback passes the map of
 * permission to granted flag into onPermissionResult, which either navigates up or logs the
 * denial.
 */
package com.cysarex.glassessettings.ui.landing

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentBlePermissionBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import logging.AppLog

class BlePermissionFragment : BaseGlassesFragment<FragmentBlePermissionBinding>(
    R.layout.fragment_ble_permission,
    FragmentBlePermissionBinding::bind
) {
    /**
     * Register for permissions and handle the result.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsResult ->
        onPermissionResult(permissionsResult)
    }

    /**
     * Launch the permission request.
     */
    private fun requestBlePermissions(view: View) {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        )
    }

    /**
     * Navigates back if any permission was granted, otherwise logs the denial.
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        when {
            // One granted entry is enough: with scan granted and connect denied the map still
            // contains true, so the fragment navigates up.
            permissions.containsValue(true) -> findNavController().navigateUp()
            else -> AppLog.logError(IllegalStateException("Permission Denied"), "BlePermissionsFragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view parameter of requestBlePermissions is unused; it is there so the method
        // reference fits View.OnClickListener.
        binding.submitButton.setOnClickListener(::requestBlePermissions)
    }
}
