package com.cysarex.common

import androidx.compose.runtime.MutableState
import java.util.Comparator

class FeatureDomainClass {

    enum class ListType {
        MAIN_FEATURES,
        MORE_FEATURES,
        BOTH
    }

    val features = listOf(
        InstantTextFeature(),
        DocumentScanFeature(),
        LibraryFeature(),
        ImportFeature(),
        ScanBarcodeFeature(),
        DescribeSceneFeature(),
        FindObjectFeature(),
        FindPeopleFeature(),
        TeachEnvisionFeature(),
        DetectColorFeature(),
        ZapScanFeature(),
        ExploreFeature(),
        BatchScanFeature(),
        ReadDocumentFeature(),
        AskEnvisionFeature(),
        MoreFeature()
    )

    /** The home row shows the more features instead of the main ones; More switches it. */
    var showsMore = false

    private fun buildMainFeatureList(): List<FeatureItem> {
        // Only the shown list's items (MAIN_FEATURES or MORE_FEATURES) are kept, ordered by index;
        // for example, indices 5, 1, 9 become 1, 5, 9.
        val mainList = features.filter { it.listType == if (showsMore) ListType.MORE_FEATURES else ListType.MAIN_FEATURES }
            .sortedWith(IndexComparator()).toMutableList()
        // MoreFeature is always appended last, whatever its listType; the !! relies on features
        // holding one.
        mainList.add(features.firstOrNull { it is MoreFeature }!!)
        return mainList.toList()
    }

    val state: MutableState<List<FeatureItem>> = androidx.compose.runtime.mutableStateOf(
        buildMainFeatureList()
    )

    /**
     * Changes to listType or index only show up once refresh rebuilds the list.
     */
    fun refresh() {
        state.value = buildMainFeatureList()
    }

    private class IndexComparator : Comparator<FeatureItem> {
        override fun compare(o1: FeatureItem, o2: FeatureItem): Int {
            return compareValues(o1.index, o2.index)
        }
    }
}
