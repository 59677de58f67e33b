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
 * Binding for the ZapVision product info: the product's title (d), its description (c) and the
 * list of its information entries (b).
 */
public final class FragmentRalraRixInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView b;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  private FragmentRalraRixInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView b,
      @NonNull TextView c, @NonNull TextView d) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRalraRixInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.zapInfoList;
      RecyclerView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.zapProductDescription;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.zapProductTitle;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      return new FragmentRalraRixInfoBinding((LinearLayout) rootView, b, c, d);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
