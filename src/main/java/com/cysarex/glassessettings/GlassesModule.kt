/*
 * Registers the glasses settings view models with Koin so screens receive them by injection. The
 * two pass view models take no arguments, while the objects list gets the Android Application.
 */
package com.cysarex.glassessettings

import com.cysarex.glassessettings.ui.dashboard.editionpass.EditionPassViewModel
import com.cysarex.glassessettings.ui.dashboard.editionpass.GlassesPassesViewModel
import com.cysarex.glassessettings.ui.settings.objects.ObjListViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val glassesModule = module {
    viewModel { EditionPassViewModel() }
    viewModel { GlassesPassesViewModel() }
    // The objects screen asks Koin for its view model (`by viewModel()`).
    viewModel { ObjListViewModel(androidApplication()) }
}
