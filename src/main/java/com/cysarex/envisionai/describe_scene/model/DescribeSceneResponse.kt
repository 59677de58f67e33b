/*
 * Top-level wrapper whose one response field holds the DescribeSceneApiResult.
 */
package com.cysarex.envisionai.describe_scene.model

import androidx.annotation.Keep

@Keep
data class DescribeSceneResponse(
    val response: DescribeSceneApiResult
)
