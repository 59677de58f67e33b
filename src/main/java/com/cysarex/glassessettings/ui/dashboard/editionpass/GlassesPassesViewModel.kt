/*
 * Holds two Compose state values, a sheet state and a pass state, which the UI reads through the
 * getters and the methods below replace. getPaymentSheetInfo marks the sheet selected and the pass
 * loading, then fetches passes for a serial number on the IO dispatcher. A non-null response is
 * stored as Ready, and a null response or an exception sets the sheet back to Unselected.
 * onEditionSelected turns an edition string and a pass key into a pass state.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysarex.common.network.GenericRetrofitHelper
import config.ServerConfig
import glasses.nav.PassesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog

class GlassesPassesViewModel : ViewModel() {
    private val retrofit =
        GenericRetrofitHelper().getInstance(ServerConfig.current().paymentsApiUrl())
    /**
     * getInstance may return null, leaving the API null, so every fetch then takes the
     * null-response branch.
     */
    private val paymentApi: PassesApi? = retrofit?.create(PassesApi::class.java)
    private val passState = mutableStateOf<EditionPassState2>(EditionPassState2.Legacy("2025"))
    private val sheetState = mutableStateOf<EditionPassState>(EditionPassState.Dismissed)

    fun getSheetState(): EditionPassState = sheetState.value
    fun getPassState(): EditionPassState2 = passState.value
    fun getPaymentSheetInfo(glassesSerialNo: String) {
        // Both states are set before the launch so the UI shows loading at once; on failure only
        // the sheet changes, and the pass stays Loading.
        sheetState.value = EditionPassState.Selected
        passState.value = EditionPassState2.Loading("2024")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Without an API instance there is no response, handled like an empty one
                val response = paymentApi?.createPasses(glassesSerialNo)
                if (response != null) {
                    AppLog.instance.log("GlassesPassesViewModel.getPaymentSheetInfo: response received")
                    passState.value = EditionPassState2.Ready(response)
                } else {
                    sheetState.value = EditionPassState.Unselected
                }
            } catch (e: Exception) {
                AppLog.instance.logError(e, "GlassesPassesViewModel.getPaymentSheetInfo: ")
                sheetState.value = EditionPassState.Unselected
            }
        }
    }

    fun getPaymentApi(): PassesApi? {
        return paymentApi
    }

    /**
     * A variant that matches no edition leaves passState unchanged, because the when has no else
     * branch.
     */
    fun onEditionSelected(variant: String, passKey: String) {
        when (variant) {
            GlassesEditions.DEMO.edition -> {
                passState.value = EditionPassState2.Idle
            }

            GlassesEditions.PROFESSIONAL.edition, GlassesEditions.SUBSCRIPTION.edition -> {
                passState.value = EditionPassState2.Idle
            }

            GlassesEditions.HOME.edition, GlassesEditions.READ.edition -> {
                // Passes for years after 2024 are current, older ones legacy
                passState.value = if (passKey.toInt() > 2024) {
                    EditionPassState2.Current(passKey)
                } else {
                    EditionPassState2.Legacy(passKey)
                }
            }
        }
    }

    fun setSheetState(state: EditionPassState) {
        sheetState.value = state
    }

    fun setPassState(state: EditionPassState2) {
        passState.value = state
    }
}
