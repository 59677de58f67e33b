/*
 * Wraps RevenueCatRepo for the opt-out screen and turns its fetch and purchase callbacks into
 * one-shot Event values on three LiveData streams that OptOutFragment observes. Each stream's
 * mutable side stays private, and the view exposes it only as read-only LiveData.
 */
package com.cysarex.envisionai.churnsurvey

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.SkuDetails
import com.cysarex.envisionai.billing.billingrepo.RevenueCatRepo
import com.revenuecat.purchases.Offering
import nj.a_2
import utils.Event

class OptOutViewModel : ViewModel() {

    private val revenueCatRepo = RevenueCatRepo

    /**
     * Assigning value is LiveData's setValue, which must run on the main thread, so these updates
     * rely on the repo callbacks arriving there.
     */
    private val mutableFailure = MutableLiveData<Event<String>>()
    private val failureEvents: LiveData<Event<String>> = mutableFailure

    private val mutableSuccess = MutableLiveData<Event<String>>()
    private val successEvents: LiveData<Event<String>> = mutableSuccess

    private val mutableOffering = MutableLiveData<Event<Offering>>()
    private val offeringEvents: LiveData<Event<Offering>> = mutableOffering

    val offeringLiveData: LiveData<Event<Offering>>
        get() = offeringEvents

    val successLiveData: LiveData<Event<String>>
        get() = successEvents

    val failureLiveData: LiveData<Event<String>>
        get() = failureEvents

    private fun postFailure(value: String) {
        mutableFailure.value = Event(value)
    }

    /**
     * Each delivered offering is wrapped in a new Event, so an observer unwraps a given offering
     * only once.
     */
    fun fetchOffering(offeringName: RevenueCatRepo.OfferingName) {
        revenueCatRepo.getOffering(offeringName) {
            mutableOffering.value = Event(it)
        }
    }

    /**
     * Success posts an empty-string Event because the fragment only checks for non-null content.
     * Failure posts the SKU so the failure dialog can log the plan.
     */
    fun purchasePackage(activity: FragmentActivity, skuDetails: SkuDetails) {
        revenueCatRepo.purchaseProduct(
            activity,
            skuDetails,
            null,
            purchaseSuccess = {
                a_2.a("onClickPurchaseOffer: purchaseSuccess ")
                mutableSuccess.value = Event("")
            },
            purchaseFailed = {
                val skuName = skuDetails.sku
                postFailure(skuName)
            }
        )
    }

}
