/*
 * Wraps a LinearLayout-rooted tree from LayoutIds.image_button and exposes five children as final
 * fields. inflate builds the tree and passes it to bind. bind looks up the children in a fixed
 * order and stops at the first null, throwing a NullPointerException that names that id. Otherwise
 * it casts the root and calls the private constructor, so each instance has all five views set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Binds a layout with two buttons, an icon and two texts.
 */
public final class ImageButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MaterialButton primaryButton;

  /**
   * Typed MaterialButton, while ButtonPairBinding reads the same ViewIds.secondaryButton id as a
   * Button. A plain Button under that id therefore fails the implicit cast at lookup.
   */
  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters run primaryButton, secondaryButton, iconImage, titleText, subtitleText, which
   * differs from the field order. Assignment is by name, so only bind's call has to follow this
   * parameter order.
   */
  private ImageButtonBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id holds the id of the lookup in progress, so after a break it names the view that came back
    // null. For example, with both buttons present but iconImage absent, the message names
    // iconImage and the two text lookups are skipped.
    missingId: {
      id = ViewIds.primaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The texts come from imageTitleText and imageSubtitleText, not from the headingText and
      // subtitleText ids that ButtonPairBinding reads.
      id = ViewIds.imageTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.imageSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ImageButtonBinding((LinearLayout) rootView, primaryButton, secondaryButton,
          iconImage, titleText, subtitleText);
    }
    // getResourceName returns the package:type/entry name, and it throws
    // Resources.NotFoundException itself for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-derived layout params. The
    // inflater then returns the layout's root rather than parent.
    View root = inflater.inflate(LayoutIds.image_button, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
