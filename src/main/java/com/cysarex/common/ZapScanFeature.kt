/*
 * Defines the zap-scan feature entry, with default position 10, in the main feature list.
 */
package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import app.common.DrawableRes
import app.common.StringRes

data class ZapScanFeature(
    private val _index : Int = 10
): FeatureItem{
    override val id: String = "zapvision"
    override val name: Int = StringRes.zapScanName
    override val icon: Int = DrawableRes.zapScanIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    /**
     * mutableStateOf(false) means every new instance, including one made by copy(), starts
     * switched off.
     */
    private val _featureState = mutableStateOf(false)
    override val featureState: MutableState<Boolean> get() = _featureState
    override var index: Int = _index
}
