package com.cysarex.envisionai.util

import app.push.review.ReviewLauncher
import com.cysarex.common.AppSharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.envisionai.MainViewModel
import com.cysarex.envisionai.login.LoginWithEmailViewModel
import com.cysarex.envisionai.preferences.feedback.FeedbackViewModel
import com.cysarex.envisionai.login.phone.EnterPhoneNumberViewModel
import com.cysarex.envisionai.login.phone.VerifyOtpViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** What the app's screens inject and no feature module provides. */
val appModule = module {
    single { SharedPreferencesHelper(androidContext()) }
    single { AppSharedPreferencesHelper(androidContext()) }
    single { AnalyticsWrapper(androidContext()) }
    single { MixpanelWrapper(androidContext()) }
    single { ReviewLauncher(androidContext()) }
    single { RetrofitHelper() }
    viewModel { MainViewModel(get(), get()) }
    viewModel { LoginWithEmailViewModel() }
    viewModel { FeedbackViewModel() }
    viewModel { EnterPhoneNumberViewModel() }
    viewModel { VerifyOtpViewModel() }
}

fun getAllModules(): List<Module> = listOf(appModule)
