package com.cysarex.envisionai.preferences.subscription

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.cysarex.envisionai.billing.billingrepo.BillingClientLifecycle
import com.cysarex.envisionai.billing.billingrepo.RevenueCatRepo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.UpgradeInfo
import com.revenuecat.purchases.models.StoreProduct
import errors.IErrorCodes
import app.common.ConsumableEvent as Event
import kotlinx.coroutines.launch
import logging.AppLog as Logger

class SubscriptionViewModel(application: Application) : AndroidViewModel(application) {
    private val purchaseStatus_ = MutableLiveData<Event<Boolean>>()
    val purchaseStatus: MutableLiveData<Event<Boolean>> = purchaseStatus_
    private val subscribed_ = MutableLiveData<Event<Boolean>>()
    val subscribed: MutableLiveData<Event<Boolean>> = subscribed_
    private val restoreStatus_ = MutableLiveData<Event<Int>>()
    private val restoreStatus: MutableLiveData<Event<Int>> = restoreStatus_
    private val offerings_ = MutableLiveData<Offerings>()
    val offerings: MutableLiveData<Offerings> = offerings_
    private val repo = RevenueCatRepo

    private val _events: MutableLiveData<Event<Int>> = MutableLiveData()
    val events: LiveData<Event<Int>> = _events

    /** The SKU of a purchase that failed; the page shows the failed-payment dialog for its plan. */
    private val error_ = MutableLiveData<Event<String?>>()
    val error: LiveData<Event<String?>> = error_

    private fun hasParallelSubscDialogShown(context: Context): Boolean {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val key = "parallelSubscDialog"
        // A missing key reads as false, so on a fresh install lifetime products are not purchased.
        val displayed = pref.getBoolean(key, false)
        Logger.info("parallelSubscDialogShown: $displayed")
        return displayed
    }

    private fun setEvent(value: Int) {
        _events.value = Event(value)
    }

    fun getAllOfferings() {
        viewModelScope.launch {
            repo.fetchAllOfferings {
                // Offerings are delivered only when the fetch callback runs.
                offerings_.value = it
            }
        }
    }

    fun purchaseProduct(
        activity: FragmentActivity,
        skuDetails: StoreProduct,
        upgradeInfo: UpgradeInfo?,
    ) {
        // The check ignores case, so any title that begins with "Lifetime" or "LIFETIME" takes the
        // lifetime path.
        if (skuDetails.title.startsWith("lifetime", ignoreCase = true)) {
            // Lifetime products are only bought once the parallel subscription dialog has been shown
            val parallelSubscDialogShown = hasParallelSubscDialogShown(activity)
            if (parallelSubscDialogShown) {
                // Lifetime purchases always pass a null upgradeInfo, whatever the caller supplied.
                // The trailing lambda is the error alert: a failed purchase posts its SKU to error.
                repo.purchaseProduct(activity, skuDetails, null, {}) {
                    error_.value = Event(skuDetails.sku)
                }
            } else {
                Logger.debug("makePurchase: Already Subscribed")
                // If the dialog flag is unset, no purchase starts; observers get subscribed=true
                // instead.
                subscribed_.value = Event(true)
            }
        } else {
            // Non-lifetime products pass the caller's upgradeInfo through unchanged.
            repo.purchaseProduct(activity, skuDetails, upgradeInfo, null) {
                error_.value = Event(skuDetails.sku)
            }
        }
    }

    fun restorePurchase(billingClient: BillingClientLifecycle) {
        // On the main thread: the callbacks set LiveData values, and the billing client's checks
        // suspend without blocking.
        viewModelScope.launch {
            repo.billingClientRestore(billingClient, true, {
                // The success message is the id of a string resource (ErrorStrings.RESTORE_SUCCESS).
                setEvent(it as Int)
            }, {
                // Restore failures become BILLING_ERROR, so observers read success codes and
                // failures from the same events stream.
                setEvent(IErrorCodes.BILLING_ERROR)
            })
        }
    }
}
