/*
 * Binds a screen rooted at a NestedScrollView to an action button and title and body text views.
 * bind checks actionButton, titleText and bodyText in that order and returns a binding only when
 * all three are found; the first missing one ends the lookups and is named in a
 * NullPointerException.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class UpdateAvailableFragmentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final Button actionButton;

  public final TextView titleText;

  public final TextView bodyText;

  private UpdateAvailableFragmentBinding(NestedScrollView rootView, Button actionButton, TextView titleText,
      TextView bodyText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static UpdateAvailableFragmentBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // Each field has passed its null check; the NestedScrollView cast is the last point of
      // failure, throwing ClassCastException for any other root type.
      return new UpdateAvailableFragmentBinding((NestedScrollView) rootView, actionButton, titleText, bodyText);
    }
    // id holds the id of the step that failed, for example titleText when the button exists but
    // the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
