/*
 * Registers three view models with Koin, each created through a no-argument constructor.
 */
package com.cysarex.envisionai.barcode_scan

import com.cysarex.envisionai.zapvision.ZapvisionScanViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.ralrarix.ProductViewModel

val barcodeScanModule = module {
    viewModel { BarcodeScanViewModel() }
    viewModel { ZapvisionScanViewModel() }
    viewModel { ProductViewModel() }
}
