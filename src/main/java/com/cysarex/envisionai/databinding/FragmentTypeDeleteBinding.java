/*
 * Binds a ConstraintLayout screen with a submit button, a Material text field (TextInputLayout
 * plus its TextInputEditText), a progress bar and a status text. bind fetches all five views
 * directly from the root in a fixed order. The first null exits the labelled block, and a
 * NullPointerException names that id. The root is cast and the binding built only when every
 * lookup succeeds, so callers never see a binding with unset fields.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources2.ViewIds;

public final class FragmentTypeDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextView statusText;

  private FragmentTypeDeleteBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
      @NonNull TextInputEditText phoneInput, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout phoneLayout, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.phoneInput = phoneInput;
    this.progressBar = progressBar;
    this.phoneLayout = phoneLayout;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypeDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerC0;
      // Declared as Button, so any Button subclass, such as AppCompatButton or MaterialButton,
      // under this id satisfies the lookup.
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerV1;
      // Looked up from the root rather than through phoneLayout, so this id must be unique
      // anywhere below the root.
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // The same progress-bar id constant is also looked up by FragmentAccountDetailsBinding and
      // FragmentCallRequestBinding. Each binding resolves it under its own root.
      id = ViewIds.viewIdUpperO2;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // phoneLayout is looked up after phoneInput even though it contains it. Order does not
      // matter for finding views, only for which missing id is reported first; for example, if
      // both are absent, the error names viewIdLowerV1.
      id = ViewIds.viewIdLowerM3;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      // This id constant is also bound by FragmentCloseMyAccountBinding as messageText.
      id = ViewIds.viewIdLowerS3;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new FragmentTypeDeleteBinding((ConstraintLayout) rootView, submitButton, phoneInput,
          progressBar, phoneLayout, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
