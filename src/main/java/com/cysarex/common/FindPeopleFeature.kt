/*
 * Defines the find-people feature entry: fixed resource ids, a mutable list type and position
 * (default 7), and a Compose on/off flag.
 */
package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import app.common.DrawableRes
import app.common.StringRes

/**
 * Equality uses only _index, so reassigning index does not change equals.
 */
data class FindPeopleFeature(
    private val _index: Int = 7
) : FeatureItem {
    override val id: String = "find_people"
    override val name: Int = StringRes.findPeopleName
    override val icon: Int = DrawableRes.findPeopleIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    private val _featureState = mutableStateOf(false)
    override val featureState: MutableState<Boolean> get() = _featureState
    override var index: Int = _index
}
