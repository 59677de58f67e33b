/*
 * bind finds one Button and one TextView under a ConstraintLayout root and returns them together,
 * or throws a NullPointerException naming the first id not found. The message id constant,
 * viewIdLowerS3, is also used by FragmentTypeDeleteBinding, where it is bound as statusText; each
 * binding searches only its own root.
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
 * Binding for a ConstraintLayout with a button and a message text. Its lookups match
 * FragmentAccountDeletedBinding's except for the button id.
 */
public final class FragmentCloseMyAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView messageText;

  private FragmentCloseMyAccountBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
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
  public static FragmentCloseMyAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Same button id constant as FragmentWalkthroughBinding, where the view is an AppCompatButton.
      id = ViewIds.viewIdLowerB0;
      // The local type Button also accepts an AppCompatButton, since that class extends Button, so
      // one id constant can serve both screens.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerS3;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children have been found; a root of
      // another type throws ClassCastException.
      return new FragmentCloseMyAccountBinding((ConstraintLayout) rootView, actionButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
