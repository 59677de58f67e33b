/*
 * Defines the barcode-scanning feature entry, with default position 4 and the shared feature-entry
 * shape.
 */
package com.cysarex.common

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import app.common.DrawableRes
import app.common.StringRes

data class ScanBarcodeFeature(
    private val _index : Int = 4
): FeatureItem{
    override val id: String = "barcode"
    /**
     * name and icon hold Int ids taken from StringRes and DrawableRes, not the text or image
     * themselves.
     */
    override val name: Int = StringRes.scanBarcodeName
    override val icon: Int = DrawableRes.scanBarcodeIcon
    override var listType: FeatureDomainClass.ListType = FeatureDomainClass.ListType.MAIN_FEATURES
    private val _featureState = mutableStateOf(false)
    override val featureState: MutableState<Boolean> get() = _featureState
    override var index: Int = _index
}
