/*
 * What each landing feature exposes: its id, label and icon resources, list, position and Compose
 * state.
 */
package com.cysarex.common

import androidx.compose.runtime.MutableState

interface FeatureItem {
    val featureState: MutableState<Boolean>

    val id: String

    val icon: Int

    val name: Int

    var index: Int

    var listType: FeatureDomainClass.ListType
}
