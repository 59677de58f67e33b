/*
 * Stacks three full-width icon buttons for glasses, document and image import in a padded column,
 * top to bottom in call order. Each click handler casts the held state to LandingState.ImportFiles
 * and calls the matching import callback.
 */
package com.cysarex.envisionai.landing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resources2.DrawableIds
import app.resources2.StringIds

internal class LandingActions(private val landingState: LandingState) {
    @Composable
    fun composeActions() {
        // Padding comes before fillMaxWidth, so the buttons fill the parent's maximum width minus
        // 16dp on each side.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The cast sits inside the click lambda, so it runs only when the button is pressed,
            // not while composing.
            showFullWidthIconRowButton(
                icon = DrawableIds.glassesImportIcon,
                text = stringResource(StringIds.glassesImportLabel)
            ) {
                (landingState as LandingState.ImportFiles).onGlassesImportClick()
            }

            showFullWidthIconRowButton(
                icon = DrawableIds.docImportIcon,
                text = stringResource(StringIds.docImportLabel)
            ) {
                (landingState as LandingState.ImportFiles).onDocImportClick()
            }

            showFullWidthIconRowButton(
                icon = DrawableIds.imageImportIcon,
                text = stringResource(StringIds.imageImportLabel)
            ) {
                (landingState as LandingState.ImportFiles).onImageImportClick()
            }
        }
    }
}
