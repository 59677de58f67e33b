/*
 * Holds two trial-campaign activation flags, each false unless set.
 */
package com.cysarex.common.firebase.user.models

data class Campaigns(
    val Aug2019TrialActivated: Boolean = false,
    val Dec2020TrialActivated: Boolean = false
)
