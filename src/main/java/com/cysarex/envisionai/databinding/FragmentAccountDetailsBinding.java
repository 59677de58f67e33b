/*
 * Wraps an already-inflated account-details layout in typed fields. bind looks up fourteen
 * required descendants of the root by id, in a fixed order, and passes them with the root to the
 * private constructor, so a binding exists only when every lookup succeeded. The first lookup that
 * yields null leaves the labeled block, and the id it was trying names the view in the thrown
 * NullPointerException. getRoot hands back the root, which bind casts to ConstraintLayout.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.ViewIds;

public final class FragmentAccountDetailsBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, the one method ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * valueOne to valueTen share one type, so only the id lookups in bind decide which on-screen
   * view each field refers to.
   */
  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final TextView valueFour;

  @NonNull
  public final TextView valueFive;

  @NonNull
  public final TextView valueSix;

  @NonNull
  public final TextView valueSeven;

  @NonNull
  public final TextView valueEight;

  @NonNull
  public final TextView valueNine;

  @NonNull
  public final TextView valueTen;

  /**
   * Called only from bind, after every argument has been checked for null. It stores them without
   * further checks.
   */
  private FragmentAccountDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout rowOne,
      @NonNull LinearLayout rowTwo, @NonNull ProgressBar progressBar,
      @NonNull TextView valueOne, @NonNull TextView valueTwo, @NonNull TextView valueThree,
      @NonNull TextView valueFour, @NonNull TextView valueFive, @NonNull TextView valueSix,
      @NonNull TextView valueSeven, @NonNull TextView valueEight, @NonNull TextView valueNine,
      @NonNull TextView valueTen) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.progressBar = progressBar;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.valueSeven = valueSeven;
    this.valueEight = valueEight;
    this.valueNine = valueNine;
    this.valueTen = valueTen;
  }

  /**
   * Returns the same root instance that bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountDetailsBinding bind(@NonNull View rootView) {
    // Declared before the block so the code after it can still read the id of the lookup that
    // failed.
    int id;
    // Any break missingId skips the return and falls through to the exception, so the block either
    // yields a complete binding or throws.
    missingId: {
      // Same button id constant as FragmentTypeDeleteBinding, which accepts any Button. Here the view
      // must be a MaterialButton or the assignment throws ClassCastException.
      id = ViewIds.viewIdLowerC0;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. It returns null when rootView is not a ViewGroup or no match exists.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperE2;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperF2;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      // The progress-bar id constant is shared with FragmentTypeDeleteBinding and FragmentCallRequestBinding.
      id = ViewIds.viewIdUpperO2;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Each lookup's type comes from the variable it is assigned to. A view with this id that is
      // not a TextView raises ClassCastException instead of the missing-view error.
      id = ViewIds.viewIdLowerJ3;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerZ3;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperE3;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperI3;
      TextView valueFour = ViewBindings.findChildViewById(rootView, id);
      if (valueFour == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperJ3;
      TextView valueFive = ViewBindings.findChildViewById(rootView, id);
      if (valueFive == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperM3;
      TextView valueSix = ViewBindings.findChildViewById(rootView, id);
      if (valueSix == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperN3;
      TextView valueSeven = ViewBindings.findChildViewById(rootView, id);
      if (valueSeven == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperO3;
      TextView valueEight = ViewBindings.findChildViewById(rootView, id);
      if (valueEight == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperP3;
      TextView valueNine = ViewBindings.findChildViewById(rootView, id);
      if (valueNine == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperV3;
      TextView valueTen = ViewBindings.findChildViewById(rootView, id);
      if (valueTen == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters exactly. Only this call ties
      // valueOne through valueTen to their ids.
      return new FragmentAccountDetailsBinding((ConstraintLayout) rootView, actionButton, rowOne,
          rowTwo, progressBar, valueOne, valueTwo, valueThree, valueFour, valueFive,
          valueSix, valueSeven, valueEight, valueNine, valueTen);
    }
    // Here id still holds the last value assigned, so the message names the view that was missing.
    // If rowTwo was absent, id is viewIdUpperF2 and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
