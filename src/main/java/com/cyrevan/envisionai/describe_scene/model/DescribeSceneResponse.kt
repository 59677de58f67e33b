/*
 * Wraps a DescribeSceneApiResult in a single response field, kept from shrinking.
 */
package com.cyrevan.envisionai.describe_scene.model

import androidx.annotation.Keep

@Keep
data class DescribeSceneResponse(val response: DescribeSceneApiResult)
