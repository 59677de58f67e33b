package app.binding;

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

/**
 * Binding for a ConstraintLayout form with a button, a Material text field and its edit text, a
 * progress bar and a message text.
 */
public final class PhoneInputFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextInputEditText inputEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView messageText;

  private PhoneInputFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextInputEditText inputEditText, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout inputLayout, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.inputEditText = inputEditText;
    this.progressBar = progressBar;
    this.inputLayout = inputLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneInputFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerC0;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerV1;
      // Looked up from the root rather than through inputLayout, so this id must be unique
      // anywhere below the root.
      TextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      // The same progress-bar id constant is also looked up by DetailPanelBinding and
      // PhoneEntryBinding. Each binding resolves it under its own root.
      id = ViewIds.viewIdUpperO2;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerM3;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerS3;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new PhoneInputFormBinding((ConstraintLayout) rootView, actionButton, inputEditText,
          progressBar, inputLayout, messageText);
    }
    // Only the first missing id is reported, in the order button, edit text, progress bar, layout,
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
