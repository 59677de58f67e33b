/*
 * Binds a layout whose root view is itself a RecyclerView, so bind casts the given root and passes
 * that one view as both the binding's root and its recyclerView field, making the two always the
 * same object.
 */
package com.cysarex.envisionai.barcode_scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the ZapVision product detail: the root is the list of an entry's children.
 */
public final class FragmentRalraRixDetailBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentRalraRixDetailBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRalraRixDetailBinding bind(@NonNull View rootView) {
    // A null root fails here with "rootView" as the message, and a root that is not a RecyclerView
    // fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new FragmentRalraRixDetailBinding(recyclerView, recyclerView);
  }
}
