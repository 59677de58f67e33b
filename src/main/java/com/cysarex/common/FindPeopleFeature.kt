package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import l1.o0_2
import app.common.DrawableRes
import app.common.StringRes

/**
 * Equality, hashing and copy() use only _index, which defaults to 7. The id, listType, index and
 * state are ignored.
 */
data class FindPeopleFeature(
    private val _index: Int = 7
) : FeatureItem {
    override val id: String = "find_people"
    override val name: Int = StringRes.findPeopleName
    override val icon: Int = DrawableRes.findPeopleIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    private val _featureState = mutableStateOf(false)
    override val featureState: o0_2<Boolean> get() = _featureState
    override var index: Int = _index
}
