package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import l1.o0_2
import app.common.DrawableRes
import app.common.StringRes

/**
 * The default position is 2. index is set from _index once, and reassigning it leaves equals and
 * hashCode unchanged.
 */
data class LibraryFeature(
    private val _index : Int = 2
): FeatureItem{
    override val id: String = "library"
    override val name: Int = StringRes.libraryName
    override val icon: Int = DrawableRes.libraryIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    private val _featureState = mutableStateOf(false)
    override val featureState: o0_2<Boolean> get() = _featureState
    override var index: Int = _index
}
