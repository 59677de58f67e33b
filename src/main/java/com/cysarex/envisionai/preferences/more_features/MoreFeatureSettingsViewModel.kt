/*
 * Keeps two Compose state lists, main and more features, in step with the feature order stored in
 * the repository. Construction starts collecting the repository flow on the IO dispatcher. Each
 * emission is copied, may lose the Zap Scan entry, and is then split by listType and sorted by
 * index on the main thread. Order changes are written through updateFeatureOrder, and the lists
 * change only when the flow emits.
 */
package com.cysarex.envisionai.preferences.more_features

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysarex.common.ZapScanFeature
import config.AppConfig
import feature.order.FeatureOrderEntity
import feature.order.FeatureOrderRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal class MoreFeatureSettingsViewModel(
    private val featureOrderRepo: FeatureOrderRepository,
) : ViewModel() {
    private var featureList: MutableList<FeatureOrderEntity> = mutableListOf()

    val mainFeatures = mutableStateListOf<FeatureOrderEntity>()
    val moreFeatures = mutableStateListOf<FeatureOrderEntity>()

    init {
        loadFeatureList()
    }

    private fun loadFeatureList() {
        viewModelScope.launch(Dispatchers.IO) {
            featureOrderRepo.getFeatureOrders().collect { featureList -> onFeatureList(featureList) }
        }
    }

    private suspend fun onFeatureList(featureList: List<FeatureOrderEntity>) {
        this.featureList = featureList.toMutableList()

        // Drop the Zap Scan entry when the app configuration asks for it
        if (AppConfig.getInstance().isZapScanHidden()) {
            this.featureList.firstOrNull { it.featureId == ZapScanFeature().id }?.let {
                this.featureList.remove(it)
            }
        }
        // Both snapshot lists are cleared and refilled together on Main. Entries whose listType is
        // neither value appear in neither list.
        withContext(Dispatchers.Main) {
            mainFeatures.clear()
            moreFeatures.clear()
            mainFeatures.addAll(this@MoreFeatureSettingsViewModel.featureList.filter { it.listType == "MAIN_FEATURES" }
                .sortedBy { it.index })
            moreFeatures.addAll(this@MoreFeatureSettingsViewModel.featureList.filter { it.listType == "MORE_FEATURES" }
                .sortedBy { it.index })
        }
    }

    fun updateFeatureOrder(featureOrderEntityPojo: FeatureOrderEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            featureOrderRepo.updateFeatureOrder(featureOrderEntityPojo)
        }
    }

}
