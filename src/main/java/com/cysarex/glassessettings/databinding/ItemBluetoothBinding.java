/*
 * Wraps an inflated row whose root is a LinearLayout and exposes its name text and info image as
 * fields. inflate inflates the layout, adds it to parent only when asked, and passes the row to
 * bind. bind looks up both children in order. If one is absent, it throws NullPointerException
 * naming that view's resource. Only when both are found does it cast the root and build the
 * instance.
 */
package com.cysarex.glassessettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.glassessettings.R;

/**
 * Binds a row of the glasses' Bluetooth devices: the device's name and its info button.
 */
public final class ItemBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivInfo;

  private ItemBluetoothBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull ImageView ivInfo) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.ivInfo = ivInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the row itself rather than parent, so bind gets
    // the LinearLayout root. The next step does the attaching, and with attachToParent true a null
    // parent fails there.
    View root = inflater.inflate(R.layout.item_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was missing.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemBluetoothBinding((LinearLayout) rootView, tvName, ivInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
