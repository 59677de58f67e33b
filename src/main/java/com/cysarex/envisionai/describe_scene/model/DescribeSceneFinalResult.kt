/*
 * A description and its language, which the view model posts inside a Result.
 */
package com.cysarex.envisionai.describe_scene.model

import androidx.annotation.Keep

@Keep
data class DescribeSceneFinalResult(
    val description: String,
    val language: String
)
