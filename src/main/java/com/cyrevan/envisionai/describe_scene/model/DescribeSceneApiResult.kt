/*
 * Holds a scene description result as tag strings plus caption entries.
 */
package com.cyrevan.envisionai.describe_scene.model

import androidx.annotation.Keep

@Keep
data class DescribeSceneApiResult(
    val tags: List<String>,
    val captions: List<DescribeSceneCaptions>,
)
