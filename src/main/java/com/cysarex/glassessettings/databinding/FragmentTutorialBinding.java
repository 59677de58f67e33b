/*
 * Wraps a NestedScrollView-rooted tree with four LinearLayout rows and a footer TextView. bind
 * looks up the rows and then the footer, and throws a NullPointerException naming the first id
 * that returns null. Otherwise it casts the root and builds the binding through the private
 * constructor.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a scrolling layout with four rows and a footer.
 */
public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout rowFour;

  /**
   * Filled from ViewIds.formRowOne. rowTwo and rowFour likewise come from formRowTwo and
   * formRowFour.
   */
  @NonNull
  public final LinearLayout rowOne;

  /**
   * Filled from ViewIds.rowFive, the id FragmentSettingsListBinding reads as its own rowFive, not
   * from a formRow id like the other three rows.
   */
  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowTwo;

  private FragmentTutorialBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo,
      @NonNull LinearLayout rowThree, @NonNull LinearLayout rowFour,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.footerText = footerText;
    this.rowFour = rowFour;
    this.rowOne = rowOne;
    this.rowThree = rowThree;
    this.rowTwo = rowTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id holds the id being looked up, so a break reports it. For example, with formRowOne and
    // formRowTwo found but rowFive absent, the message names rowFive, and formRowFour and
    // footerText are skipped.
    missingId: {
      id = ViewIds.formRowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ViewIds.formRowTwo;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ViewIds.rowFive;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ViewIds.formRowFour;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      // The footer shares its id with NestedRowsBinding and FragmentHelpBinding.
      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast runs only after all five children exist, so a root that is not a NestedScrollView
      // throws ClassCastException here.
      return new FragmentTutorialBinding((NestedScrollView) rootView, rowOne, rowTwo, rowThree,
          rowFour, footerText);
    }
    // getResourceName returns the package:type/entry name, and throws Resources.NotFoundException
    // for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
