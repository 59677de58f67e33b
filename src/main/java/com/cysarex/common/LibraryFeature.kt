/*
 * Defines the library feature entry, with default position 2, marked for the main feature list.
 */
package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import app.common.DrawableRes
import app.common.StringRes

data class LibraryFeature(
    private val _index : Int = 2
): FeatureItem{
    override val id: String = "library"
    override val name: Int = StringRes.libraryName
    override val icon: Int = DrawableRes.libraryIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    private val _featureState = mutableStateOf(false)
    override val featureState: MutableState<Boolean> get() = _featureState
    /**
     * index starts from _index but is independent afterwards, so setting it leaves _index, and
     * hence equality, unchanged.
     */
    override var index: Int = _index
}
