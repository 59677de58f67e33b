/*
 * Finds the three views of one row by id under that row's root and keeps them as final fields.
 * Each lookup is limited to the root passed in, so several rows on one screen can reuse the same
 * ids without one binding picking up another row's views. bind fails with a NullPointerException
 * naming the first absent id, or with ClassCastException if the root is not a ConstraintLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

/**
 * Binding for one ConstraintLayout row with a title, a value and an icon. FragmentWalkthroughBinding
 * binds three of these.
 */
public final class TextPairRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView image;

  private TextPairRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title, description and image lookups run in this order. If the description is missing,
      // the error names viewIdUpperI1 and the image is never searched for.
      id = ViewIds.viewIdLowerL1;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperI1;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperK1;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new TextPairRowBinding((ConstraintLayout) rootView, title, description, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
