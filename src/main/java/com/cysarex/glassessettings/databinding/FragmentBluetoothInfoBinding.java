/*
 * Wraps a LinearLayout root together with a nested LinearLayout and a label TextView. bind looks
 * up contentLayout and then labelText, and throws a NullPointerException naming the first missing
 * id. Otherwise it casts the root and builds the binding.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a layout with a nested layout and a label.
 */
public final class FragmentBluetoothInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view under ViewIds.contentLayout must be a LinearLayout; another view type there fails the
   * implicit cast at lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView labelText;

  private FragmentBluetoothInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id tracks the current lookup. If contentLayout is present but labelText is not, the
    // exception names labelText.
    missingId: {
      id = ViewIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type with a missing
      // child reports the missing child first.
      return new FragmentBluetoothInfoBinding((LinearLayout) rootView, contentLayout, labelText);
    }
    // getResourceName returns package:type/entry, or throws Resources.NotFoundException for an
    // unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
