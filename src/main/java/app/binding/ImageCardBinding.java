/*
 * Binds a ConstraintLayout card with an image button, a MaterialButton, an ImageView and two
 * TextViews. Two inflate overloads create the layout from LayoutIds2.layoutIdLowerO. The
 * one-argument form delegates with no parent and no attaching. The three-argument form inflates,
 * optionally attaches, then calls bind. bind fetches the five children in order and throws on the
 * first that is absent, so a returned binding always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.LayoutIds2;
import app.resources2.ViewIds;

public final class ImageCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton imageButton;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private ImageCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton imageButton, @NonNull MaterialButton actionButton,
      @NonNull ImageView imageView, @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.actionButton = actionButton;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build LayoutParams from the root's XML layout
    // attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the view is added by addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(LayoutIds2.layoutIdLowerO, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. For example, a missing imageView
      // leaves titleText and subtitleText unsearched and id set to viewIdUpperO1.
      id = ViewIds.viewIdLowerA0;
      AppCompatImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperX0;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperO1;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperK3;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperU3;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ImageCardBinding((ConstraintLayout) rootView, imageButton, actionButton,
          imageView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
