/*
 * Koin module that provides DocumentGuidanceViewModel through view model injection.
 */
package com.cysarex.envisionai.document_guidance

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val edgeDetectionModule = module {
    viewModel { DocumentGuidanceViewModel() }
}
