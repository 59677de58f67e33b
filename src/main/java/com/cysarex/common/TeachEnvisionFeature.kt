/*
 * Defines the teach feature entry, with default position 8.
 */
package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import app.common.DrawableRes
import app.common.StringRes

data class TeachEnvisionFeature(
    private val _index : Int = 8
): FeatureItem{
    /**
     * id is the same fixed string for every instance whatever its _index, so it identifies the
     * kind of entry rather than one instance.
     */
    override val id: String = "teach"
    override val name: Int = StringRes.teachEnvisionName
    override val icon: Int = DrawableRes.teachEnvisionIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    private val _featureState = mutableStateOf(false)
    override val featureState: MutableState<Boolean> get() = _featureState
    override var index: Int = _index
}
