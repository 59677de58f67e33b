package com.cysarex.envisionai.instant_text

import com.google.firebase.auth.FirebaseAuth
import com.cysarex.envisionai.instant_text.online.OnlineInstantTextViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val instantTextModule = module {
    viewModel { OfflineInstantTextViewModel() }
    viewModel {
        OnlineInstantTextViewModel(
            awsClientProvider = get(),
            firebaseAuth = FirebaseAuth.getInstance(),
            mixpanelWrapper = get()
        )
    }
    // InstantTextViewModel and ScriptDetectionViewModel both take the online and offline view
    // models through get(), so those definitions must stay registered in this module.
    viewModel {
        InstantTextViewModel(
            sharedPreferencesHelper = get(),
            onlineInstantTextViewModel = get(),
            offlineInstantTextViewModel = get(),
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
