/*
 * Registers the instant-text view models with Koin so each is built from dependencies resolved out
 * of the container, and getInstantTextModule exposes the module for loading.
 */
package com.cysarex.envisionai.instant_text

import com.google.firebase.auth.FirebaseAuth
import com.cysarex.envisionai.instant_text.online.OnlineInstantTextViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val instantTextModule = module {
    viewModel { OfflineInstantTextViewModel() }
    viewModel {
        // FirebaseAuth comes from its static instance rather than the container, while the other
        // dependencies must be registered in some loaded module.
        OnlineInstantTextViewModel(
            awsHelper = get(),
            firebaseAuth = FirebaseAuth.getInstance(),
            mixpanelWrapper = get()
        )
    }
    viewModel {
        InstantTextViewModel(
            sharedPreferences = get(),
            onlineViewModel = get(),
            offlineViewModel = get(),
            scriptDetectionViewModel = get(),
        )
    }
    viewModel {
        ScriptDetectionViewModel(
            offlineInstantTextViewModel = get(),
            onlineInstantTextViewModel = get()
        )
    }
}

fun getInstantTextModule() = instantTextModule
