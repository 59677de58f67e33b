/*
 * Wraps a ScrollView-rooted tree from LayoutIds.image_heading that holds a hero image, an action
 * button and a HeadingTextView heading. bind checks the image, then the button, then the heading.
 * It throws a NullPointerException naming the first id that returns null; otherwise it casts the
 * root and builds the binding. The inflate overloads feed bind a freshly inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.cysarex.common.views.HeadingTextView;

import pl.LayoutIds;
import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a scrolling layout with an image, a button and a heading.
 */
public final class ImageHeadingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final HeadingTextView headingText;

  @NonNull
  public final ImageView heroImage;

  /**
   * Parameters run button, heading, image, while bind looks up the image first, so the final call
   * in bind reorders them to match.
   */
  private ImageHeadingBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton actionButton, @NonNull HeadingTextView headingText,
      @NonNull ImageView heroImage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.headingText = headingText;
    this.heroImage = heroImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageHeadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = ViewIds.heroImage;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      // The button comes from the imageActionButton id, not the listActionButton id
      // FragmentAllyBinding uses.
      id = ViewIds.imageActionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // ButtonPairBinding reads this same id into its titleText. Here the view must be a
      // HeadingTextView, or the implicit cast throws ClassCastException.
      id = ViewIds.headingText;
      HeadingTextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      // This cast is reached only once all three children are found, so a root that is not a
      // ScrollView throws ClassCastException here.
      return new ImageHeadingBinding((ScrollView) rootView, actionButton, headingText,
          heroImage);
    }
    // The name comes back in package:type/entry form. An unknown id throws
    // Resources.NotFoundException here instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.image_heading, parent, false);
    // Needs a non-null parent when true, because addView is called on it after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
