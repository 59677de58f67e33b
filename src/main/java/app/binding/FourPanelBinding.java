/*
 * Binds a LinearLayout panel with four clickable LinearLayout children, and exposes the root
 * itself a second time as bottomSheet. Unlike the other bind methods here, this one casts the root
 * before any lookup, so a root of the wrong type fails with ClassCastException before any
 * missing-view check runs. Each child is then found by id under the root in a fixed order, and the
 * first null leads to a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

public final class FourPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final LinearLayout collapseButton;

  @NonNull
  public final LinearLayout importFileButton;

  @NonNull
  public final LinearLayout importGlassesButton;

  @NonNull
  public final LinearLayout importImageButton;

  private FourPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomSheet,
      @NonNull LinearLayout collapseButton, @NonNull LinearLayout importFileButton,
      @NonNull LinearLayout importGlassesButton, @NonNull LinearLayout importImageButton) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.collapseButton = collapseButton;
    this.importFileButton = importFileButton;
    this.importGlassesButton = importGlassesButton;
    this.importImageButton = importImageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FourPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is made for bottomSheet. findChildViewById searches only the root's descendants
      // and could never return the root, so the cast root is reused for both rootView and
      // bottomSheet.
      LinearLayout rootView_ = (LinearLayout) rootView;
      id = ViewIds.viewIdLowerT2;
      LinearLayout collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerW2;
      LinearLayout importFileButton = ViewBindings.findChildViewById(rootView, id);
      if (importFileButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerX2;
      LinearLayout importGlassesButton = ViewBindings.findChildViewById(rootView, id);
      if (importGlassesButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperG2;
      LinearLayout importImageButton = ViewBindings.findChildViewById(rootView, id);
      if (importImageButton == null) {
        break missingId;
      }

      // The root layout is also exposed as its own field.
      return new FourPanelBinding(rootView_, rootView_, collapseButton, importFileButton, importGlassesButton,
          importImageButton);
    }
    // Reached only by a break, when id holds the id of the button that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
