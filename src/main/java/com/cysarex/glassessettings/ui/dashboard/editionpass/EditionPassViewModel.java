/*
 * Holds the chosen glasses edition as Compose snapshot state, starting at Unknown. selectVariant
 * wraps a name in GlassEdition and stores it, so composables that read getVariantState recompose
 * when it changes.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;


public final class EditionPassViewModel extends ViewModel {
   private final MutableState<EditionState> variantState;

   public EditionPassViewModel() {
      // Structural equality means storing an equal state does not notify readers.
      this.variantState = SnapshotStateKt.mutableStateOf(EditionState.Unknown.INSTANCE, SnapshotStateKt.structuralEqualityPolicy());
   }

   public final EditionState getVariantState() {
      return this.variantState.getValue();
   }

   public final void selectVariant(String variant) {
      Intrinsics.checkNotNullParameter(variant, "variant");
      setVariantState(new EditionState.GlassEdition(variant));
   }

   public final void setVariantState(EditionState state) {
      Intrinsics.checkNotNullParameter(state, "<set-?>");
      this.variantState.setValue(state);
   }
}
