/*
 * Binds a LinearLayout row holding an ImageView and a TextView, and can create that row by
 * inflating LayoutIds2.libraryItemRow. inflate builds the view tree and hands it to bind, which
 * finds both children by id and returns them with the root in one immutable object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds2;
import app.resources2.ViewIds;

public final class IconTextRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView optionsButton;

  @NonNull
  public final TextView nameText;

  private IconTextRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView optionsButton,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.optionsButton = optionsButton;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent so layout parameters can be built, but never attached here;
    // attaching is a separate step below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutIds2.libraryItemRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdUpperX1;
      ImageView optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      // Same id constant as FragmentAccountDetailsBinding's valueFive.
      id = ViewIds.viewIdUpperJ3;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children have
      // already been found.
      return new IconTextRowBinding((LinearLayout) rootView, optionsButton, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
