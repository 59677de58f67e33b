package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

/**
 * Binding for a linear layout that holds four nested linear layouts. Every field is non-null once
 * bind returns.
 */
public final class FourPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout panelContainer;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final LinearLayout thirdPanel;

  @NonNull
  public final LinearLayout fourthPanel;

  private FourPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout panelContainer,
      @NonNull LinearLayout firstPanel, @NonNull LinearLayout secondPanel,
      @NonNull LinearLayout thirdPanel, @NonNull LinearLayout fourthPanel) {
    this.rootView = rootView;
    this.panelContainer = panelContainer;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FourPanelBinding bind(@NonNull View rootView) {
    // Each lookup sets this before its null check, so after a break it names the first missing
    // view.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a LinearLayout throws
      // ClassCastException even when all four children exist.
      LinearLayout rootView_ = (LinearLayout) rootView;
      id = ViewIds.viewIdLowerT2;
      LinearLayout firstPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerW2;
      LinearLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerX2;
      LinearLayout thirdPanel = ViewBindings.findChildViewById(rootView, id);
      if (thirdPanel == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperG2;
      LinearLayout fourthPanel = ViewBindings.findChildViewById(rootView, id);
      if (fourthPanel == null) {
        break missingId;
      }

      // The root layout is also exposed as its own field.
      return new FourPanelBinding(rootView_, rootView_, firstPanel, secondPanel, thirdPanel,
          fourthPanel);
    }
    // Reached only by a break. Only the first missing id in lookup order is reported, and it comes
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
