/*
 * Binds a login form whose root is a ScrollView to typed fields for its submit button, input
 * field, input layout, helper text and error text. The static bind method is the only way to build
 * one. It looks up each child by id under the root in a fixed order and returns a binding only
 * when all five are found. Callers pass the inflated root to bind once, then read the public
 * fields and use getRoot to hand the root back to the host.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.ViewIds;

public final class LoginFormBinding implements ViewBinding {
  private final ScrollView rootView;

  public final MaterialButton submitButton;

  public final TextInputEditText inputField;

  public final TextInputLayout inputLayout;

  public final TextView helperText;

  public final TextView errorText;

  private LoginFormBinding(ScrollView rootView, MaterialButton submitButton,
      TextInputEditText inputField, TextInputLayout inputLayout, TextView helperText,
      TextView errorText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.helperText = helperText;
    this.errorText = errorText;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static LoginFormBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.inputField;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.helperText;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = ViewIds.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every lookup has succeeded, so a root of another type
      // fails here with a ClassCastException rather than with the missing-view message.
      return new LoginFormBinding((ScrollView) rootView, submitButton, inputField, inputLayout,
          helperText, errorText);
    }
    // id still holds the id set just before the failing lookup, so with both helperText and
    // errorText absent only helperText is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
