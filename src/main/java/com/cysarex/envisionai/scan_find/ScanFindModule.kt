/*
 * Registers the scan-and-find dependencies with Koin: five entries through the viewModel factory
 * DSL and one data source that is built from the Android context given to Koin at startup.
 */
package com.cysarex.envisionai.scan_find

import com.cysarex.envisionai.scan_find.objs.ObjectDetectionViewModel
import com.cysarex.envisionai.scan_find.objs.ObjectListViewModel
import com.cysarex.envisionai.scan_find.people.DetectRecognizeFaceAnalyzerViewModel
import datasource.ScanFindDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import scanfind.ScanFindRepository
import viewmodel.ScanFindViewModel

val scanFindModule = module {
    viewModel {
        ScanFindRepository()
    }
    viewModel {
        DetectRecognizeFaceAnalyzerViewModel()
    }
    viewModel {
        ObjectListViewModel()
    }
    viewModel {
        ObjectDetectionViewModel()
    }
    viewModel {
        ScanFindViewModel()
    }
    // single keeps one ScanFindDataSource that every injection shares, and androidContext() only
    // resolves if Koin was started with an Android context.
    single {
        ScanFindDataSource(androidContext())
    }
}
