/*
 * Wraps a single scene-description result in its response field.
 */
package com.cysarex.envisionai.capture.image.scene.describescene

import androidx.annotation.Keep

@Keep
data class DescribeSceneResponse(
    val response: DescribeSceneResult
)
