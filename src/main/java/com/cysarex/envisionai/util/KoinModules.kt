package com.cysarex.envisionai.util

import com.cysarex.common.AppSharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** What the app's screens inject and no feature module provides. */
val appModule = module {
    single { SharedPreferencesHelper(androidContext()) }
    single { AppSharedPreferencesHelper(androidContext()) }
}

fun getAllModules(): List<Module> = listOf(appModule)
