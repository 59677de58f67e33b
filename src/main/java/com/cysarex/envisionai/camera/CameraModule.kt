/*
 * Registers camera dependencies with Koin: shared singletons for the hardware and the control
 * holder, plus a view model created for each owner.
 */
package com.cysarex.envisionai.camera

import camera.ui.CameraControlHolder
import camera.ui.CameraViewModel
import hardware.CameraHardware
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import ui.CameraAnalyzer

val cameraModule = module {
    // The same CameraHardware instance also answers requests for CameraAnalyzer, and both of its
    // constructor arguments are resolved from the graph.
    single { CameraHardware(get(), get()) } bind CameraAnalyzer::class
    single { CameraControlHolder() }
    viewModel { CameraViewModel() }
}
