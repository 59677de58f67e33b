/*
 * Declares a FeatureItem with the fixed id "describe", its label and icon resources, the main list
 * as its default list, and toggle state that starts false.
 */
package com.cysarex.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cysarex.common.FeatureDomainClass.ListType

data class DescribeSceneFeature(private val _index: Int = 5) : FeatureItem {
    override val id: String = "describe"
    override val name: Int = R.string.describe_my_surrounding
    override val icon: Int = R.drawable.ic_description_foreground
    override var listType: ListType = ListType.MAIN_FEATURES
    override val featureState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Sort key for the shown list; lower values come first, and it defaults to 5.
     */
    override var index: Int = _index
}
