/*
 * Holds one user record with subscriptions, trial, campaign and analytics details, all optional.
 */
package com.cysarex.common.firebase.user.models

/**
 * Every parameter has a default, so a no-argument constructor exists. Only blockUser defaults to
 * false instead of null.
 */
data class UserModel (
    val subscriptions: List<SubscriptionsItem?>? = null,
    val name: String? = null,
    val extendedTrialPeriod: ExtendedTrialPeriod? = null,
    val email: String? = null,
    val trial: Trial? = null,
    val campaigns: Campaigns? = null,
    val blockUser:Boolean? = false,
    val analytics: FirestoreAnalytics? = null,
    val countryCode: String? = null,
    val nativeTrialStatus: String? = null
)
