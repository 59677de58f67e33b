/*
 * Gives typed access to five views of a ScrollView-rooted screen, found once when bind runs. bind
 * walks the children in a fixed order: input, message, button, picker, progress bar. The first
 * lookup that returns null breaks out of the labelled block, and an error is built from that id.
 * The view tree must already exist when bind is called, because bind only searches it.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;

import app.resources2.ViewIds;

/**
 * Binding for the call-request screen (fragment_call_request): the number field, a message text,
 * the submit button, the country code picker and a progress bar.
 */
public final class FragmentCallRequestBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final CountryCodePicker countryPicker;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentCallRequestBinding(@NonNull ScrollView rootView, @NonNull EditText inputText,
      @NonNull TextView messageText, @NonNull AppCompatButton submitButton,
      @NonNull CountryCodePicker countryPicker, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.messageText = messageText;
    this.submitButton = submitButton;
    this.countryPicker = countryPicker;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdUpperY0;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperZ0;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerA1;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The CountryCodePicker is looked up like any other view. ViewBindings.findChildViewById is
      // generic, so the declared local type decides the cast, and a view of another class under
      // this id would fail with ClassCastException.
      id = ViewIds.country_picker;
      CountryCodePicker countryPicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPicker == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperO2;
      // The progress-bar id constant is shared with FragmentTypeDeleteBinding and FragmentAccountDetailsBinding.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentCallRequestBinding((ScrollView) rootView, inputText, messageText, submitButton,
          countryPicker, progressBar);
    }
    // Only reached after a break, when id holds the missing view's id. getResourceName gives its
    // full resource name; for example, a missing picker is reported under the name of
    // ViewIds.country_picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
