/*
 * Wraps a ConstraintLayout-rooted tree with four MaterialButtons, an ImageView, a HeadingTextView
 * and two TextViews. bind looks up all eight children in a fixed order and stops at the first
 * null, throwing a NullPointerException that names that id. Otherwise it casts the root and calls
 * the private constructor. The constructor takes its arguments in lookup order rather than field
 * order, and two fields come from ids with other names, so a change in one place must be matched
 * in the others.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.cysarex.common.views.HeadingTextView;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a layout with four buttons, an image, a heading and two texts.
 */
public final class FragmentGlassesLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final MaterialButton fourthButton;

  /**
   * Filled from ViewIds.logoImage, not from ViewIds.iconImage, which ImageButtonBinding reads.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView footnoteText;

  @NonNull
  public final HeadingTextView headingText;

  /**
   * Filled from ViewIds.messageText, the id that FragmentBlePermissionBinding reads into its own
   * messageText field.
   */
  @NonNull
  public final TextView labelText;

  /**
   * Parameters put labelText before iconImage and footnoteText last, matching bind's lookup order.
   * Assignment is by name, so the field order has no effect.
   */
  private FragmentGlassesLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
      @NonNull MaterialButton thirdButton, @NonNull MaterialButton fourthButton,
      @NonNull TextView labelText, @NonNull ImageView iconImage,
      @NonNull HeadingTextView headingText, @NonNull TextView footnoteText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.iconImage = iconImage;
    this.footnoteText = footnoteText;
    this.headingText = headingText;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGlassesLandingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it on the first failure. For example, with
    // all four buttons present and messageText absent, the message names messageText and the last
    // three lookups are skipped.
    missingId: {
      id = ViewIds.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.thirdButton;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ViewIds.fourthButton;
      MaterialButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.logoImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // This id is also read by ButtonPairBinding, ImageHeadingBinding and
      // FragmentBlePermissionBinding. Here the view must be a HeadingTextView, or the implicit
      // cast throws ClassCastException.
      id = ViewIds.headingText;
      HeadingTextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = ViewIds.footnoteText;
      TextView footnoteText = ViewBindings.findChildViewById(rootView, id);
      if (footnoteText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all eight children are found, so a wrong root
      // type surfaces after any missing view.
      return new FragmentGlassesLandingBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, labelText, iconImage, headingText, footnoteText);
    }
    // getResourceName returns the package:type/entry name, and throws Resources.NotFoundException
    // for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
