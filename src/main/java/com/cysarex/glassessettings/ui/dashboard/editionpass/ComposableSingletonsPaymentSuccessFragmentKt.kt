/*
 * Renders a payment confirmation as one scrollable column of text: a plain title, four bold
 * heading and paragraph pairs, and a closing paragraph. Every Text uses bodyLarge on onSurface, so
 * only bold weight and heading semantics set the headings apart from body text. The lambda lives
 * in an object, so it is created once and fits any slot expecting a no-argument composable.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import res.StringIds

internal object ComposableSingletonsPaymentSuccessFragmentKt {

    /**
     * padding comes before verticalScroll, so the 16dp inset stays fixed around the viewport
     * instead of scrolling with the text. rememberScrollState keeps the scroll position across
     * recompositions.
     */
    val successLambda: @Composable (() -> Unit) = {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The title is neither bold nor marked as a heading, so screen readers read it as
            // ordinary text before the first heading.
            Text(
                text = stringResource(StringIds.paymentSuccessTitle),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // Each bold heading is marked heading() in its own semantics block, and the paragraphs
            // never are. A new heading should follow the same pattern. The Column order is also the
            // default reading order, so each heading must stay directly above its paragraph.
            Text(
                text = stringResource(StringIds.paymentSuccessFirstHeading),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.semantics {
                    heading()
                },
                color = MaterialTheme.colorScheme.onSurface,
            )
            // No arrangement or padding is set, so each paragraph sits directly under its heading
            // with no gap between them.
            Text(
                text = stringResource(StringIds.paymentSuccessFirstParagraph),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = stringResource(StringIds.paymentSuccessSecondHeading),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.semantics {
                    heading()
                },
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = stringResource(StringIds.paymentSuccessSecondParagraph),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = stringResource(StringIds.paymentSuccessThirdHeading),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.semantics {
                    heading()
                },
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = stringResource(StringIds.paymentSuccessThirdParagraph),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // This is the last heading pair. A new section belongs above the closing paragraph so
            // that paragraph stays at the end.
            Text(
                text = stringResource(StringIds.paymentSuccessFourthHeading),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.semantics {
                    heading()
                },
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = stringResource(StringIds.paymentSuccessFourthParagraph),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // The closing paragraph has no heading above it, so moving by heading with a screen
            // reader treats it as part of the fourth section.
            Text(
                text = stringResource(StringIds.paymentSuccessClosingParagraph),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
