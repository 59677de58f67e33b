/*
 * Binds a layout that is nothing but a RecyclerView: bind casts the root and stores that same view
 * as both the binding's root and its zapProductList field.
 */
package com.cysarex.envisionai.barcode_scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the ZapVision product list: the root is the list itself.
 */
public final class FragmentZapvisionProductListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView zapProductList;

  private FragmentZapvisionProductListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView zapProductList) {
    this.rootView = rootView;
    this.zapProductList = zapProductList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZapvisionProductListBinding bind(@NonNull View rootView) {
    // Fails at once on a null root with "rootView" as the message; a root of another view type
    // fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    RecyclerView zapProductList = (RecyclerView) rootView;
    return new FragmentZapvisionProductListBinding(zapProductList, zapProductList);
  }
}
