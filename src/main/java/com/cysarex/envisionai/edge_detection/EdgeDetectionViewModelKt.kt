/*
 * Koin wiring in which each EdgeDetectionViewModel receives the single ImageConverter, built from
 * the Android context.
 */
@file:JvmName("EdgeDetectionViewModelKt")

package com.cysarex.envisionai.edge_detection

import imaging.ImageConverter
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val edgeDetectionModule = module {
    viewModel { EdgeDetectionViewModel(get()) }
    single { ImageConverter(androidContext()) }
}
