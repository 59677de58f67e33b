package com.cysarex.glassessettings.ui.dashboard.editionpass;

import androidx.compose.runtime.y_2;
import androidx.lifecycle.ViewModel;

import au.o_2;

import l1.o0_2;

/**
 * Holds the edition state. It starts as Unknown until a variant is chosen.
 */
public final class EditionPassViewModel extends ViewModel {
   private final o0_2 variantState;

   public EditionPassViewModel() {
      this.variantState = y_2.j(EditionState.Unknown.INSTANCE, null, 2, null);
   }

   public final EditionState getVariantState() {
      return (EditionState) this.variantState.getValue_2();
   }

   /**
    * Wraps the raw variant string in a Variant state. No check is made against known variants.
    */
   public final void selectVariant(String variant) {
      o_2.g(variant, "variant");
      setVariantState(new EditionState.Variant(variant));
   }

   public final void setVariantState(EditionState state) {
      o_2.g(state, "<set-?>");
      this.variantState.setValue(state);
   }
}
