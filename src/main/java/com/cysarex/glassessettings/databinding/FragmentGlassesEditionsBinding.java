/*
 * Wraps a FrameLayout root and its ComposeView child under ViewIds.composeHost, the same id that
 * ComposeOverlayBinding reads. bind does the single lookup with a plain if instead of a labeled
 * block. It throws a NullPointerException naming the id when the child is absent.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Has no inflate method, so bind is the only way to build an instance.
 */
public final class FragmentGlassesEditionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeHost;

  private FragmentGlassesEditionsBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeHost) {
    this.rootView = rootView;
    this.composeHost = composeHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGlassesEditionsBinding bind(@NonNull View rootView) {
    int id = ViewIds.composeHost;
    ComposeView composeHost = ViewBindings.findChildViewById(rootView, id);
    if (composeHost == null) {
      // The name comes back in package:type/entry form. An unknown id throws
      // Resources.NotFoundException before the NullPointerException is built.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The FrameLayout cast follows the lookup, so a wrong root type throws ClassCastException only
    // when composeHost exists.
    return new FragmentGlassesEditionsBinding((FrameLayout) rootView, composeHost);
  }
}
