/*
 * Inflates or binds the glasses settings layout and holds its thirteen required children in public
 * final fields. inflate builds the view tree, optionally adds it to parent, then passes it to
 * bind. bind looks up each id in field order and either builds the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package com.cysarex.glassessettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.glassessettings.R;

/**
 * Binds the glasses dashboard: connection status with a retry button, the battery, Wi-Fi, edition and
 * pass rows, and the settings and editions buttons.
 */
public final class GlassesSettingsFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this view, the layout's root, typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The three layout fields and variantLayout are typed as plain View, so any view type carrying
   * these ids is accepted.
   */
  @NonNull
  public final View batteryLayout;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final Button editionsButton;

  @NonNull
  public final View passKeyLayout;

  @NonNull
  public final TextView passKeyText;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View variantLayout;

  @NonNull
  public final TextView variantText;

  @NonNull
  public final View wifiLayout;

  @NonNull
  public final TextView wifiNameText;

  /**
   * Parameters follow the alphabetical field order, and bind passes arguments in that same order.
   * Several share a type (View, TextView, Button), so a swapped pair would still compile.
   */
  private GlassesSettingsFragmentBinding(@NonNull NestedScrollView rootView, @NonNull View batteryLayout, @NonNull TextView batteryText, @NonNull Button editionsButton, @NonNull View passKeyLayout, @NonNull TextView passKeyText, @NonNull Button purchaseButton, @NonNull Button retryButton, @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull View variantLayout, @NonNull TextView variantText, @NonNull View wifiLayout, @NonNull TextView wifiNameText) {
    this.rootView = rootView;
    this.batteryLayout = batteryLayout;
    this.batteryText = batteryText;
    this.editionsButton = editionsButton;
    this.passKeyLayout = passKeyLayout;
    this.passKeyText = passKeyText;
    this.purchaseButton = purchaseButton;
    this.retryButton = retryButton;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.variantLayout = variantLayout;
    this.variantText = variantText;
    this.wifiLayout = wifiLayout;
    this.wifiNameText = wifiNameText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GlassesSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself rather than parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.glasses_settings_fragment, parent, false);
    // parent is not marked non-null; it may be null only when attachToParent is false, since
    // addView would otherwise throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attached, root is already in parent before bind runs, so a missing child still throws
    // after the view was added.
    return bind(root);
  }

  @NonNull
  public static GlassesSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.batteryLayout;
      // findChildViewById returns null when no descendant has the id, which triggers the break.
      View batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.batteryText;
      // The generic result is cast to the local's type, so a view with a matching id but the wrong
      // class throws ClassCastException here instead of a missing-view error.
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.editionsButton;
      Button editionsButton = ViewBindings.findChildViewById(rootView, id);
      if (editionsButton == null) {
        break missingId;
      }

      id = R.id.passKeyLayout;
      View passKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (passKeyLayout == null) {
        break missingId;
      }

      id = R.id.passKeyText;
      TextView passKeyText = ViewBindings.findChildViewById(rootView, id);
      if (passKeyText == null) {
        break missingId;
      }

      id = R.id.purchaseButton;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.variantLayout;
      View variantLayout = ViewBindings.findChildViewById(rootView, id);
      if (variantLayout == null) {
        break missingId;
      }

      id = R.id.variantText;
      TextView variantText = ViewBindings.findChildViewById(rootView, id);
      if (variantText == null) {
        break missingId;
      }

      id = R.id.wifiLayout;
      View wifiLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiLayout == null) {
        break missingId;
      }

      id = R.id.wifiNameText;
      TextView wifiNameText = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameText == null) {
        break missingId;
      }

      // The root cast runs only after all thirteen lookups succeed, so a wrong root type surfaces
      // only when every child exists.
      return new GlassesSettingsFragmentBinding((NestedScrollView) rootView, batteryLayout, batteryText, editionsButton, passKeyLayout, passKeyText, purchaseButton, retryButton, statusIcon, statusText, variantLayout, variantText, wifiLayout, wifiNameText);
    }
    // getResourceName turns the int into a full name such as "package:id/entry" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
