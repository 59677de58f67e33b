/*
 * Supplies two button-content lambdas, each held in an object field so it is built once and
 * reused. The first shows a label with a trailing icon on the primary color. The second is a lone
 * label in the primary color, for an outlined style.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import res.DrawableIds
import res.StringIds

internal object ComposableSingletonsGlassesEditionsFragmentKt {

    /**
     * weight(1f) gives the label all the width the icon leaves, which pins the icon to the row's
     * end; weight only compiles because of the RowScope receiver.
     */
    val buttonLambda1: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.editionsButtonLabel), modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.bodyLarge)
        Image(painter = painterResource(DrawableIds.buttonIcon), contentDescription = null)
    }

    val buttonLambda2: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.editionsOutlinedButtonLabel), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyLarge)
    }
}
