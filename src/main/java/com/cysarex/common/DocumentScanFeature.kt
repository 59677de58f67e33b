/*
 * Declares a FeatureItem with the fixed id "doc_scan", its label and icon, placed in the main list
 * by default, with toggle state that starts false.
 */
package com.cysarex.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cysarex.common.FeatureDomainClass.ListType

data class DocumentScanFeature(private val _index: Int = 1) : FeatureItem {
    override val id: String = "doc_scan"
    override val name: Int = R.string.document_scan
    override val icon: Int = R.drawable.ic_doc_scan_foreground
    override var listType: ListType = ListType.MAIN_FEATURES
    override val featureState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Defaults to 1, so it sorts ahead of entries with larger indices.
     */
    override var index: Int = _index
}
