package com.cysarex.glassessettings

import com.cysarex.glassessettings.ui.dashboard.editionpass.EditionPassViewModel
import com.cysarex.glassessettings.ui.dashboard.editionpass.GlassesPassesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Both view models take no constructor arguments, so Koin builds them directly.
 */
val glassesModule = module {
    viewModel { EditionPassViewModel() }
    viewModel { GlassesPassesViewModel() }
}
