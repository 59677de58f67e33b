/*
 * Declares a FeatureItem with the fixed id "explore", its label and icon resources, the main list
 * as its default, and toggle state that starts false.
 */
package com.cysarex.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cysarex.common.FeatureDomainClass.ListType

data class ExploreFeature(private val _index: Int = 11) : FeatureItem {
    override val id: String = "explore"
    override val name: Int = R.string.features
    override val icon: Int = R.drawable.ic_explore_foreground
    /**
     * This is a var, so listType can move the entry to another list at runtime.
     */
    override var listType: ListType = ListType.MAIN_FEATURES
    override val featureState: MutableState<Boolean> = mutableStateOf(false)
    override var index: Int = _index
}
