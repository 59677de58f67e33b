package app.binding;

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
 * Binding for a ScrollView phone-entry screen with an edit text, a message text, a button, a
 * country code picker and a progress bar.
 */
public final class PhoneEntryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final ProgressBar progressBar;

  private PhoneEntryBinding(@NonNull ScrollView rootView, @NonNull EditText phoneInput,
      @NonNull TextView messageText, @NonNull AppCompatButton actionButton,
      @NonNull CountryCodePicker countryCodePicker, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.phoneInput = phoneInput;
    this.messageText = messageText;
    this.actionButton = actionButton;
    this.countryCodePicker = countryCodePicker;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdUpperY0;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperZ0;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerA1;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerD1;
      // The view under this id must be a CountryCodePicker or a subclass. Otherwise the assignment
      // throws ClassCastException.
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperO2;
      // The progress-bar id constant is shared with PhoneInputFormBinding and DetailPanelBinding.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new PhoneEntryBinding((ScrollView) rootView, phoneInput, messageText, actionButton,
          countryCodePicker, progressBar);
    }
    // The message gives only the first missing id in lookup order. Views after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
