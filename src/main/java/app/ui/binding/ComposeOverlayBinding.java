/*
 * Wraps a FrameLayout root together with its ComposeView child, found under ViewIds.composeHost.
 * bind is the only way to get an instance. It throws a NullPointerException naming the id when the
 * lookup yields null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import pl.ViewIds;
import z5.ViewBinding;
import z5.ViewBindings;

/**
 * Binds a frame that hosts a ComposeView.
 */
public final class ComposeOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeHost;

  private ComposeOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeHost) {
    this.rootView = rootView;
    this.composeHost = composeHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the view when it is missing.
    int id;
    // With a single lookup, the labeled block has one exit: break on null, or otherwise return the
    // new binding.
    missingId: {
      id = ViewIds.composeHost;
      ComposeView composeHost = ViewBindings.findChildViewById(rootView, id);
      if (composeHost == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the child is found, so a wrong root type fails
      // here with ClassCastException.
      return new ComposeOverlayBinding((FrameLayout) rootView, composeHost);
    }
    // The resource name comes back in package:type/entry form. An id unknown to the resources
    // throws Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
