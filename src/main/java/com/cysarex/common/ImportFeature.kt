/*
 * Defines the import feature entry, with default position 3 and the same shape as the other
 * feature entries.
 */
package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import app.common.DrawableRes
import app.common.StringRes

data class ImportFeature(
    private val _index : Int = 3
): FeatureItem{
    override val id: String = "import"
    override val name: Int = StringRes.importName
    override val icon: Int = DrawableRes.importIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    /**
     * copy() builds a fresh flag set to false instead of sharing this one.
     */
    private val _featureState = mutableStateOf(false)
    override val featureState: MutableState<Boolean> get() = _featureState
    override var index: Int = _index
}
