/*
 * Holds the API payload: tags, which may be null, and a caption list.
 */
package com.cysarex.envisionai.describe_scene.model

import androidx.annotation.Keep

@Keep
data class DescribeSceneApiResult(
    val tags: List<String>?,
    val captions: List<DescribeSceneCaptions>
)
