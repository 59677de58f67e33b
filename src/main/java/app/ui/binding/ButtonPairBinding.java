/*
 * Wraps a LinearLayout-rooted view tree and exposes four of its children as final fields. The
 * inflate overloads build the tree from LayoutIds.button_pair and pass it to bind. bind looks up
 * each child in a fixed order. It then either constructs the binding or throws a
 * NullPointerException that names the first id it could not find. The constructor is private, so
 * every instance comes from bind with all four views set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import pl.LayoutIds;
import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a layout with two buttons and two texts.
 */
public final class ButtonPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  /**
   * Declared as Button, so the view under ViewIds.secondaryButton may be a plain Button or a
   * MaterialButton, since MaterialButton extends Button.
   */
  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView subtitleText;

  /**
   * Filled from the ViewIds.headingText id, not from an id named titleText.
   */
  @NonNull
  public final TextView titleText;

  private ButtonPairBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton primaryButton, @NonNull Button secondaryButton,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that came back
    // null. For example, if primaryButton is found but secondaryButton is not, the message names
    // the secondaryButton resource and the last two lookups never run.
    missingId: {
      id = ViewIds.primaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.headingText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view exception.
      return new ButtonPairBinding((LinearLayout) rootView, primaryButton, secondaryButton,
          subtitleText, titleText);
    }
    // getResourceName returns the full package:type/entry name for the id. For an id that is not a
    // known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent to build layout params, but attachToRoot stays false, so it returns
    // the layout's own root, still detached.
    View root = inflater.inflate(LayoutIds.button_pair, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
