/*
 * Wraps a ScrollView layout that holds three AppCompatButtons and a TextView, finding each child
 * once in bind and keeping them as final fields. bind looks the views up under the given root in a
 * fixed order. The first one that is absent stops the process with an exception naming its
 * resource id. The root is cast to ScrollView and the instance built only after all four are
 * found.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

public final class ButtonScrollBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton buttonOne;

  @NonNull
  public final AppCompatButton buttonTwo;

  @NonNull
  public final AppCompatButton buttonThree;

  @NonNull
  public final TextView descriptionText;

  private ButtonScrollBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton buttonOne,
      @NonNull AppCompatButton buttonTwo, @NonNull AppCompatButton buttonThree,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonScrollBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing. For example, if buttonTwo is absent, id is viewIdLowerL0 when control reaches the
    // throw.
    int id;
    missingId: {
      id = ViewIds.viewIdUpperX;
      AppCompatButton buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerL0;
      AppCompatButton buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerZ0;
      AppCompatButton buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperD1;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a ScrollView
      // throws ClassCastException here rather than the missing-view error.
      return new ButtonScrollBinding((ScrollView) rootView, buttonOne, buttonTwo,
          buttonThree, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
