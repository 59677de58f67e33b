/*
 * Holds three reusable composable lambdas for the Ask Envision screen: a status message, the
 * contents of a button row, and a plain label. Each is created once through
 * composableLambdaInstance with a fixed key and reused across recompositions. Every body follows
 * the same path. It skips to the end of its group when the change flags mark it unchanged and the
 * composer is skipping. Otherwise it emits its UI, wrapped in trace start and end events only
 * while a trace is being recorded.
 */
package com.cysarex.envisionai.capture.text.document.reader.ask_envision

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cysarex.envisionai.R

public object `ComposableSingletons$AskEnvisionFragmentKt` {
  /**
   * Status text that accessibility services announce through a polite live region, so updates are
   * read after the current speech instead of interrupting it.
   */
  public val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -91645746,
    false,
    { composer: Composer, `$changed`: Int ->
      if((`$changed` and 0b1011 != 0b0010 || !composer.skipping)) {
        if(isTraceInProgress()) {
          traceEventStart(-91645746, `$changed`, -1,
              "com.cysarex.envisionai.capture.text.document.reader.ask_envision.ComposableSingletons\$AskEnvisionFragmentKt.lambda-1.<anonymous> (AskEnvisionFragment.kt:449)")
        }
        Text(
          text = stringResource(R.string.ask_envision_status),
          modifier = Modifier.padding(16.dp).semantics(false,
          {
            liveRegion = LiveRegionMode.Polite
          }),
          color = MaterialTheme.colorScheme.onSurface,
        )
        if(isTraceInProgress()) {
          traceEventEnd()
        }
      }
      else {
        composer.skipToGroupEnd()
      }
    }
  )

  /**
   * Row content for a button; the label text has its semantics cleared, so accessibility services
   * announce only the icon's content description instead of reading the label as well.
   */
  public val `lambda-2`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -895413659,
    false,
    { _: RowScope, composer: Composer, `$changed`: Int ->
      if(`$changed` and 0b1010001 != 0b0010000 || !composer.skipping) {
        if(isTraceInProgress()) {
          traceEventStart(-895413659, `$changed`, -1,
              "com.cysarex.envisionai.capture.text.document.reader.ask_envision.ComposableSingletons\$AskEnvisionFragmentKt.lambda-2.<anonymous> (AskEnvisionFragment.kt:484)")
        }
        Text(
          text = stringResource(R.string.ask_envision_button_label),
          modifier = Modifier.padding(end = 8.dp).clearAndSetSemantics{			},
        )
        Icon(
          painter = painterResource(R.drawable.ic_ask_envision_button),
          contentDescription = stringResource(R.string.ask_envision_button_icon_description),
        )
        if(isTraceInProgress()) {
          traceEventEnd()
        }
      }
      else {
        composer.skipToGroupEnd()
      }
    }
  )

  /**
   * Plain label text with default styling and no extra semantics.
   */
  public val `lambda-3`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1120986940,
    false,
    { composer: Composer, `$changed`: Int ->
      if((`$changed` and 0b1011 != 0b0010 || !composer.skipping)) {
        if(isTraceInProgress()) {
          traceEventStart(1120986940, `$changed`, -1,
              "com.cysarex.envisionai.capture.text.document.reader.ask_envision.ComposableSingletons\$AskEnvisionFragmentKt.lambda-3.<anonymous> (AskEnvisionFragment.kt:500)")
        }
        Text(stringResource(R.string.ask_envision_label))
        if(isTraceInProgress()) {
          traceEventEnd()
        }
      }
      else {
        composer.skipToGroupEnd()
      }
    }
  )
}
