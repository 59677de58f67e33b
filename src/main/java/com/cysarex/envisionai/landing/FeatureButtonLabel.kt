/*
 * Shows a feature's name, read from its string resource, as white centered text that spans the
 * enclosing box's maximum width and wraps to at most two lines.
 */
package com.cysarex.envisionai.landing

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.cysarex.common.FeatureItem

internal class FeatureButtonLabel(private val feature: FeatureItem) {
    @Composable
    fun BoxWithConstraintsScope.renderFeatureLabel() {
        // Font size and line height are equal, so two lines need about 24sp of height.
        Text(
            text = stringResource(feature.name),
            modifier = Modifier.width(maxWidth),
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 12.sp,
            maxLines = 2,
        )
    }
}
