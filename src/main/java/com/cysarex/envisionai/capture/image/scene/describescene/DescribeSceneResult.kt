/*
 * Groups a scene's tag strings with its list of scored captions.
 */
package com.cysarex.envisionai.capture.image.scene.describescene

import androidx.annotation.Keep

@Keep
data class DescribeSceneResult(
    val tags: List<String>,
    val captions: List<DescribeSceneCaptions>
)
