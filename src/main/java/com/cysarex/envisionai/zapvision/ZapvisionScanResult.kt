/*
 * The outcome of scanning one camera frame: Empty, a list of category matches, or a list of
 * product lookups. The scan view model emits exactly one of these for each frame it finishes.
 */
package com.cysarex.envisionai.zapvision

import com.cysarex.envisionai.zapvision.model.Product
import com.cysarex.envisionai.zapvision.model.RalraRixPojo

sealed class ZapvisionScanResult {

    object Empty : ZapvisionScanResult()
    data class ZapCategoryList(
        val zapCategoryList: List<Product>,
    ) : ZapvisionScanResult()

    data class RalraRixList(
        val ralraRixList: List<RalraRixPojo>,
    ) : ZapvisionScanResult()
}
