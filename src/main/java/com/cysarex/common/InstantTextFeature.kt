/*
 * Defines the instant-text feature entry, which has the lowest default position among these
 * entries, 0.
 */
package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import app.common.DrawableRes
import app.common.StringRes

data class InstantTextFeature(
    private val _index : Int = 0
): FeatureItem{
    override val id: String = "instant"
    override val name: Int = StringRes.instantTextName
    override val icon: Int = DrawableRes.instantTextIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    private val _featureState = mutableStateOf(false)
    /**
     * The getter returns one shared state object, so writes to its value reach every Compose
     * reader.
     */
    override val featureState: MutableState<Boolean> get() = _featureState
    override var index: Int = _index
}
