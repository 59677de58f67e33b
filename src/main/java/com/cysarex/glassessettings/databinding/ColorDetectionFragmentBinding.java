/*
 * Wraps an inflated layout whose root is a NestedScrollView and exposes its two radio buttons,
 * their radio group and a caption as final fields. bind is the only way to build one. It looks up
 * each required child by id in a fixed order and either returns a binding holding all four or
 * throws, so a binding never has a null field.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ColorDetectionFragmentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final RadioButton firstOption;

  public final RadioButton secondOption;

  public final RadioGroup optionGroup;

  /**
   * Filled from the view with id titleText, not from an id named after the caption.
   */
  public final TextView captionText;

  private ColorDetectionFragmentBinding(NestedScrollView rootView, RadioButton firstOption,
      RadioButton secondOption, RadioGroup optionGroup, TextView captionText) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.optionGroup = optionGroup;
    this.captionText = captionText;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static ColorDetectionFragmentBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Each break jumps past the return with id still holding the lookup that failed. For example,
    // if secondOption is absent, the message names secondOption's resource, and the group and
    // caption are never searched.
    missingId: {
      id = ViewIds.firstOption;
      RadioButton firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = ViewIds.secondOption;
      RadioButton secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = ViewIds.optionGroup;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a NestedScrollView, even when all
      // four children were found.
      return new ColorDetectionFragmentBinding((NestedScrollView) rootView, firstOption, secondOption,
          optionGroup, captionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
