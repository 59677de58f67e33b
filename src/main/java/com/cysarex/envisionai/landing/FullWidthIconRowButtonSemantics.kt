package com.cysarex.envisionai.landing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object FullWidthIconRowButtonSemantics {
    // Passed to clearAndSetSemantics: sets no properties, so the children's semantics are cleared.
    fun SemanticsPropertyReceiver.applySemantics() {
    }
}
