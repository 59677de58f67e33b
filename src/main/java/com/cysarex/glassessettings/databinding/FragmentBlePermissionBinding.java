/*
 * Wraps a LinearLayout-rooted tree that holds a submit button, a message text and a
 * HeadingTextView heading. bind looks up the button, the message and the heading in that order. It
 * throws a NullPointerException carrying the resource name of the first missing id; otherwise it
 * casts the root and builds the binding through the private constructor.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.cysarex.common.views.HeadingTextView;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a layout with a button, a message and a heading.
 */
public final class FragmentBlePermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadingTextView headingText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Takes heading, message, button, the reverse of bind's lookup order, so the final call in bind
   * reorders them.
   */
  private FragmentBlePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull HeadingTextView headingText, @NonNull TextView messageText,
      @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.headingText = headingText;
    this.messageText = messageText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlePermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = ViewIds.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // ViewIds.messageText is also the id that FragmentGlassesLandingBinding reads into its
      // labelText.
      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // A view under headingText that is not a HeadingTextView fails the implicit cast with
      // ClassCastException, not the missing-view exception.
      id = ViewIds.headingText;
      HeadingTextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three children are found.
      return new FragmentBlePermissionBinding((LinearLayout) rootView, headingText, messageText,
          submitButton);
    }
    // The name comes back in package:type/entry form. An unknown id throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
