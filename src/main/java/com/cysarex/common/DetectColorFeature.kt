/*
 * Declares a FeatureItem with the fixed id "color", its label and icon resources, placed in the
 * main list, with toggle state that starts false.
 */
package com.cysarex.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cysarex.common.FeatureDomainClass.ListType

data class DetectColorFeature(private val _index: Int = 9) : FeatureItem {
    override val id: String = "color"
    override val name: Int = R.string.detect_colors
    override val icon: Int = R.drawable.ic_color_foreground
    override var listType: ListType = ListType.MAIN_FEATURES
    /**
     * Data-class equality, hashCode and copy use only _index, so a copy gets a fresh state set to
     * false.
     */
    override val featureState: MutableState<Boolean> = mutableStateOf(false)
    override var index: Int = _index
}
