/*
 * Binds a screen rooted at a NestedScrollView to two LinearLayout sections, a material switch and
 * three text views. bind looks the six up in field order and returns a binding only if all are
 * present; otherwise it throws a NullPointerException that names the first absent id. Two text
 * fields take ids other than their own names, subtitleText from bodyText and footerText from
 * switchFooterText.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import res.ViewIds;

public final class SystemFragmentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final LinearLayout topSection;

  public final LinearLayout bottomSection;

  public final SwitchMaterial toggleSwitch;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView footerText;

  private SystemFragmentBinding(NestedScrollView rootView, LinearLayout topSection,
      LinearLayout bottomSection, SwitchMaterial toggleSwitch, TextView titleText,
      TextView subtitleText, TextView footerText) {
    this.rootView = rootView;
    this.topSection = topSection;
    this.bottomSection = bottomSection;
    this.toggleSwitch = toggleSwitch;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static SystemFragmentBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.topSection;
      LinearLayout topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }

      id = ViewIds.bottomSection;
      LinearLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = ViewIds.toggleSwitch;
      SwitchMaterial toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText reads the bodyText id, the same id UpdateAvailableFragmentBinding binds to
      // its bodyText field; each binding searches only its own root, so the two never share a
      // view.
      id = ViewIds.bodyText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // footerText has its own switchFooterText id rather than the footerText id used by
      // NetworkFragmentBinding.
      id = ViewIds.switchFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the NestedScrollView cast follows them, so a
      // wrong root type shows up as ClassCastException.
      return new SystemFragmentBinding((NestedScrollView) rootView, topSection, bottomSection,
          toggleSwitch, titleText, subtitleText, footerText);
    }
    // The String local reuses the label's name; Java keeps labels apart from variables, so the two
    // do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
