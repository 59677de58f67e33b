/*
 * Binds a LinearLayout root holding a list and two text views. bind looks up each child by id in
 * turn and builds the binding only when all three are found, then keeps them in public final
 * fields for the screen's code to fill.
 */
package com.cysarex.envisionai.barcode_scan.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.envisionai.R;

/**
 * Binding for the ZapVision product info: the product's title, its description and the
 * list of its information entries.
 */
public final class FragmentRalraRixInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView zapInfoList;

  @NonNull
  public final TextView zapProductDescription;

  @NonNull
  public final TextView zapProductTitle;

  private FragmentRalraRixInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView zapInfoList,
      @NonNull TextView zapProductDescription, @NonNull TextView zapProductTitle) {
    this.rootView = rootView;
    this.zapInfoList = zapInfoList;
    this.zapProductDescription = zapProductDescription;
    this.zapProductTitle = zapProductTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRalraRixInfoBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the child that was
    // missing.
    int id;
    // A missing child breaks out of this labelled block, and the lookups stop at the first miss,
    // so later ids are never checked.
    missingId: {
      id = R.id.zapInfoList;
      RecyclerView zapInfoList = ViewBindings.findChildViewById(rootView, id);
      if (zapInfoList == null) {
        break missingId;
      }

      id = R.id.zapProductDescription;
      TextView zapProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (zapProductDescription == null) {
        break missingId;
      }

      id = R.id.zapProductTitle;
      TextView zapProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (zapProductTitle == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root is cast here, so a root that is not a
      // LinearLayout still throws ClassCastException.
      return new FragmentRalraRixInfoBinding((LinearLayout) rootView, zapInfoList, zapProductDescription, zapProductTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message; a
    // missing title, for example, reports the entry zapProductTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
