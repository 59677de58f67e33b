/*
 * Registers a Koin factory that gives each request a new DescribeSceneViewModel built from the
 * RetrofitHelper and AwsClientProvider resolved from the container.
 */
package com.cyrevan.envisionai.describe_scene

import com.cysarex.common.AwsClientProvider
import com.cysarex.common.network.RetrofitHelper
import org.koin.dsl.module

private val describeSceneModule = module {
    factory { DescribeSceneViewModel(get<RetrofitHelper>(), get<AwsClientProvider>()) }
}
fun getDescribeSceneModule() = describeSceneModule
