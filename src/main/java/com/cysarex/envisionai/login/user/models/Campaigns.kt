/*
 * Holds one nullable campaign flag whose default is false rather than null.
 */
package com.cysarex.envisionai.login.user.models

data class Campaigns(
    val Aug2019TrialActivated: Boolean? = false
)
