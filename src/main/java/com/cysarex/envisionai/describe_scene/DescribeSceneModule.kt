/*
 * Registers a Koin view model and a handler factory whose three dependencies are resolved from the
 * graph.
 */
package com.cysarex.envisionai.describe_scene

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val describeSceneModule = module {
    viewModel {
        DescribeSceneViewModel()
    }
    // factory builds a new handler on every injection.
    factory {
        DescribeSceneHandler(
            retrofitHelper = get(),
            awsHelper = get(),
            sharedPreferencesHelper = get()
        )
    }
}
