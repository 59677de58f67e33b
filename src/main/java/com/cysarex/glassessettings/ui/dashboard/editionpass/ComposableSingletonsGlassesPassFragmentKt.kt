/*
 * Holds three reusable composable lambdas for a pass screen: two button contents and a header
 * block. The button contents take a RowScope receiver so the filled variant can weight its label.
 * The header is a plain lambda that builds its own Column. The header title and the outlined label
 * both embed the pass name string as a format argument.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import res.DrawableIds
import res.StringIds

internal object ComposableSingletonsGlassesPassFragmentKt {

    /**
     * The outer string receives two format arguments in this order: the number 2025, then the pass
     * name. Its placeholders must match that order and those types.
     */
    val passLambda1: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.passOutlinedButtonLabel, 2025, stringResource(StringIds.passName)), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyLarge)
    }

    /**
     * Same layout as the editions button: the weighted label pushes the icon to the end of the
     * row.
     */
    val passLambda2: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(StringIds.passButtonLabel), modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.bodyLarge)

        Image(painter = painterResource(DrawableIds.buttonIcon), contentDescription = null)
    }

    /**
     * There is no end inset, and the bottom inset is only 4dp, so the description's own 16dp
     * vertical padding does most of the spacing around the block.
     */
    val passLambda3: @Composable (() -> Unit) = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, bottom = 4.dp)
        ) {
            // The pass name is resolved first and passed as the title's only format argument, so
            // the title string needs exactly one matching placeholder.
            Text(
                text = stringResource(
                    id = StringIds.passHeaderTitle,
                    stringResource(id = StringIds.passName)
                ),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(StringIds.passHeaderDescription),
                modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}
