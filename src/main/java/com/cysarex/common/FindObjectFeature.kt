/*
 * Declares a FeatureItem with the fixed id "find_obj", its label and icon resources, placed in the
 * main list, with toggle state that starts false.
 */
package com.cysarex.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cysarex.common.FeatureDomainClass.ListType

data class FindObjectFeature(private val _index: Int = 6) : FeatureItem {
    override val id: String = "find_obj"
    override val name: Int = R.string.find_my_objects
    override val icon: Int = R.drawable.ic_find_objects_foreground
    override var listType: ListType = ListType.MAIN_FEATURES
    override val featureState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Starts from _index, which defaults to 6, but can be changed later to reorder the entry.
     */
    override var index: Int = _index
}
