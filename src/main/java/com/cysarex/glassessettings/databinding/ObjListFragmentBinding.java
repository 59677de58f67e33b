/*
 * Binds a layout with a NestedScrollView root, a RecyclerView and two text views. bind looks them
 * up in the order list, title, body and returns a binding only when all three exist. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ObjListFragmentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * Found under id pagedItemList.
   */
  public final RecyclerView itemList;

  public final TextView titleText;

  public final TextView bodyText;

  private ObjListFragmentBinding(NestedScrollView rootView, RecyclerView itemList, TextView titleText,
      TextView bodyText) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static ObjListFragmentBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // On a break, control falls to the lines after the block with id still set to the failed
    // lookup. If titleText is missing, bodyText is never searched and the message gives
    // titleText's resource name.
    missingId: {
      id = ViewIds.pagedItemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      return new ObjListFragmentBinding((NestedScrollView) rootView, itemList, titleText, bodyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
