/*
 * Wraps a LinearLayout root with no child references. bind only casts the given view, and getRoot
 * returns it.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the video-in-progress screen, which binds no child views.
 */
public final class FragmentYirVideoInProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentYirVideoInProgressBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYirVideoInProgressBinding bind(@NonNull View rootView) {
    // There are no lookups, so the only failure is a ClassCastException when the root is not a
    // LinearLayout.
    return new FragmentYirVideoInProgressBinding((LinearLayout) rootView);
  }
}
