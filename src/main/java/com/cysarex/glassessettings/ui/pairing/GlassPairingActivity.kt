/*
 * Hosts the pairing steps in a view pager and acts as the navigator that those step fragments call
 * back into. Steps move forward or back by changing the pager's current item, and going back from
 * the first page closes the activity. requestPermission asks for at most one missing Bluetooth or
 * location permission per call and returns false until everything is granted, so callers have to
 * try again later. The injected Bluetooth service is disconnected when the activity is destroyed.
 */
package com.cysarex.glassessettings.ui.pairing

import app.pairing.ui.PairingStepsPagerAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.binding.PairingPagerBinding
import com.cysarex.bluetooth_library.BluetoothServerService
import logging.AppLog
import navigation.PairingNavigator
import org.koin.android.ext.android.inject

class GlassPairingActivity : AppCompatActivity(), PairingNavigator {
    private lateinit var binding: PairingPagerBinding
    /**
     * Injected lazily through Koin, so it is resolved on first access, which in this class only
     * happens in onDestroy.
     */
    private val bluetoothService: BluetoothServerService by inject()


    /**
     * The view argument is ignored; this is the click handler for the root layout, and it hands
     * off to normal back handling.
     */
    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * Returns true only when every needed permission is already held. Otherwise it starts a system
     * request for the first missing permission and returns false without waiting for the user's
     * answer. For example, on Android 12 with SCAN granted but CONNECT missing, it requests
     * CONNECT with code 11 and returns false.
     */
    override fun requestPermission(): Boolean {
        // From Android 12 (S), Bluetooth scanning and connecting need their own runtime
        // permissions; older versions need fine location to scan instead.
        val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                AppLog.debug("GlassPairingActivity.requestPermission: Location permission not granted. Requesting")
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.BLUETOOTH_SCAN),
                    10
                )
                false
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                AppLog.debug("GlassPairingActivity.requestPermission: Location permission not granted. Requesting")
                // This is reached only once SCAN is granted, so a single call never opens more
                // than one dialog.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                    11
                )
                false
            } else {
                true
            }
        } else {
            val permission = Manifest.permission.ACCESS_FINE_LOCATION
            val hasPermission =
                ContextCompat.checkSelfPermission(this, permission) ==
                        PackageManager.PERMISSION_GRANTED
            if (!hasPermission) {
                AppLog.debug("GlassPairingActivity.requestPermission: Location permission not granted. Requesting")
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(permission),
                    10
                )
                false
            } else {
                true
            }
        }
        if (granted) {
            AppLog.debug("GlassPairingActivity.requestPermission: Location permission granted")
        }
        return granted
    }

    /**
     * Hides the layout whose click listener triggers back navigation.
     */
    override fun hideLayout() {
        binding.layout.visibility = View.GONE
    }

    override fun goBack() {
        // Page 0 is the first step, so pressing back there ends the whole flow instead of moving
        // the pager.
        if (binding.pager.currentItem != 0) {
            binding.pager.currentItem -= 1
            AppLog.debug("GlassPairingActivity.goBack: CurrentItem ${binding.pager.currentItem}")
        } else {
            AppLog.debug("GlassPairingActivity.goBack: Finishing")
            finish()
        }
    }

    /**
     * No upper bound is checked here; the fragments decide when to call this.
     */
    override fun goToNextStep() {
        //Set fragment position for next view
        binding.pager.currentItem += 1
        AppLog.debug("GlassPairingActivity.goToNextStep: CurrentItem ${binding.pager.currentItem}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.debug("GlassPairingActivity.onCreate: Starting pairing flow")
        super.onCreate(savedInstanceState)
        // binding is lateinit, so any navigator call made before this assignment would throw
        // UninitializedPropertyAccessException.
        binding = PairingPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pager.adapter = PairingStepsPagerAdapter(supportFragmentManager)
        binding.layout.setOnClickListener {
            onBackClicked(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whenever the flow ends, including the finish() call from goBack on the first page.
        bluetoothService.disconnect()
    }

}
