/*
 * Registers ColorDetectionViewModel with Koin, so each viewModel request gets one built with no
 * arguments.
 */
package com.cysarex.envisionai.color_detection

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val colorDetectionModule = module {
    viewModel { ColorDetectionViewModel() }
}
