/*
 * Registers five view models with Koin so the face-teaching screens can get them by injection;
 * each factory calls a no-argument constructor, so the container passes them no dependencies.
 */
package com.cysarex.envisionai.teach_faces

import com.cysarex.envisionai.teach_faces.capture.TrainingViewModel
import com.cysarex.envisionai.teach_faces.library.TrainingLibraryViewModel
import com.cysarex.envisionai.teach_faces.menu.TrainingMenuViewModel
import viewmodel.CaptureViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val teachFacesModule = module {
    viewModel { CaptureViewModel() }
    viewModel { TrainingViewModel() }
    viewModel { TrainingLibraryViewModel() }
    viewModel { TrainingMenuViewModel() }
    viewModel { DetectFaceAnalyzerViewModel() }
}
