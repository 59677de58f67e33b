/*
 * Gives typed access to a message text and two buttons under a LinearLayout root. Only bind
 * creates an instance, so the @NonNull fields are set whenever one exists. bind checks each child
 * in turn and either returns the binding or throws NullPointerException naming the first id it
 * could not find.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.envisionai.R;

/**
 * The welcome screen: a message, the way to sign in and the way to the walkthrough.
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Button walkthroughButton;

  private FragmentWelcomeBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull Button signInButton, @NonNull Button walkthroughButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.signInButton = signInButton;
    this.walkthroughButton = walkthroughButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so a break out of the labeled block leaves it naming the
    // missing view. For example, with welcome_message present and sign_in_button absent, the
    // message names R.id.sign_in_button and walkthrough_button is never searched.
    int id;
    missingId: {
      id = R.id.welcome_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.walkthrough_button;
      Button walkthroughButton = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughButton == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A non-LinearLayout root throws
      // ClassCastException.
      return new FragmentWelcomeBinding((LinearLayout) rootView, messageText, signInButton,
          walkthroughButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
