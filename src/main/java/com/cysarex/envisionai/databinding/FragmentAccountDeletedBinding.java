/*
 * Wraps an already inflated view tree in typed references to one button and one message text. bind
 * looks the two children up by id in that order, builds the binding only when both exist, and
 * otherwise throws NullPointerException naming the first missing id. The root passed in must be a
 * ConstraintLayout.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

/**
 * Binding for a ConstraintLayout with one button and one message text.
 */
public final class FragmentAccountDeletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView messageText;

  private FragmentAccountDeletedBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountDeletedBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the throw below.
    missingId: {
      id = ViewIds.viewIdLowerM0;
      // The view under this id must be a Button or a subclass, or the assignment throws
      // ClassCastException.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Same id constant as the message view in FragmentTypeDeleteBinding and
      // FragmentCloseMyAccountBinding.
      id = ViewIds.viewIdLowerS3;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // have succeeded.
      return new FragmentAccountDeletedBinding((ConstraintLayout) rootView, actionButton, messageText);
    }
    // Reached only when a lookup returned null. id holds that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
