package com.cysarex.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cysarex.common.FeatureDomainClass.ListType

/**
 * Batch Scan: among the more features at first; the More features settings move it to the home
 * screen.
 */
data class BatchScanFeature(private val _index: Int = 14) : FeatureItem {
    override val id: String = "batch_scan"
    override val name: Int = R.string.batch_scan
    override val icon: Int = R.drawable.ic_doc_scan_foreground
    override var listType: ListType = ListType.MORE_FEATURES
    override val featureState: MutableState<Boolean> = mutableStateOf(false)
    override var index: Int = _index
}
