/*
 * Holds composable lambdas as vals on an object, so each lambda is built once and every caller
 * shares the same instance. Together they supply the Ask Envision title, a button's row content, a
 * text label and an icon.
 */
package com.cysarex.envisionai.ask_envision

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.chat.DrawableRes
import app.chat.StringRes
import j1.j_2

/**
 * Shared composable content used by the Ask Envision screen.
 */
object ComposableSingletonsAskEnvisionFragmentKt {
    /**
     * Shows the title string with 16dp padding on every side, then applies a semantics block after
     * the padding.
     */
    val titleContent: @Composable () -> Unit = {
        Text(
            stringResource(StringRes.title),
            Modifier.padding(16.dp)
                .semantics { v2.o_2.T(this, v2.e_2.b.a()) },
            j_2.a.a(currentComposer, j_2.b).t()
        )
    }

    /**
     * The RowScope receiver means this content is only called inside a Row-based slot. The 4dp end
     * padding keeps the label apart from the icon after it.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        // The label is hidden from accessibility; the icon carries the description.
        Text(
            stringResource(StringRes.buttonLabel),
            Modifier.padding(end = 4.dp)
                .clearAndSetSemantics { }
        )
        Icon(
            painterResource(DrawableRes.buttonIcon),
            stringResource(StringRes.buttonIconDescription)
        )
    }

    /**
     * Plain label text with no modifier, so it takes only the size and spacing that its caller
     * gives.
     */
    val textContent: @Composable () -> Unit = {
        Text(
            stringResource(StringRes.label)
        )
    }

    /**
     * The string resource gives the icon a content description, so screen readers can announce it.
     */
    val iconContent: @Composable () -> Unit = {
        Icon(
            f1.a_2.a(e1.a_2.a),
            stringResource(StringRes.iconDescription)
        )
    }
}
