/*
 * Defines the more feature entry, with default position 12, the highest here.
 */
package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import app.common.DrawableRes
import app.common.StringRes

data class MoreFeature(
    private val _index: Int = 12
) : FeatureItem {
    override val id: String = "more"
    override val name: Int = StringRes.moreName
    override val icon: Int = DrawableRes.moreIcon
    /**
     * The other entries start as MAIN_FEATURES, but this one starts as BOTH, and callers may still
     * reassign it.
     */
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.BOTH
    private val _featureState = mutableStateOf(false)
    override val featureState: MutableState<Boolean> get() = _featureState
    override var index: Int = _index
}
