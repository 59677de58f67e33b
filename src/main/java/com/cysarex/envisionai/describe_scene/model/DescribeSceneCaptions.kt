/*
 * One caption with its confidence score, English text and translated text.
 */
package com.cysarex.envisionai.describe_scene.model

import androidx.annotation.Keep

@Keep
data class DescribeSceneCaptions(
    val confidence: Double,
    val english: String,
    val translated: String
)
