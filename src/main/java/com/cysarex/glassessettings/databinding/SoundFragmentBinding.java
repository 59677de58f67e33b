/*
 * Binds the sound settings layout: a NestedScrollView root with two linear sections, two seek bars
 * and six text views, all required. bind searches them one at a time in field order, stops at the
 * first absent one and throws with its resource name. It returns a binding only when all ten are
 * found, so no public field is ever null.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class SoundFragmentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final LinearLayout leftSection;

  public final LinearLayout rightSection;

  public final SeekBar firstSeekBar;

  public final SeekBar secondSeekBar;

  /**
   * labelOne through labelSix come from ids settingsLabelText, titleText, bodyText, infoText,
   * extraText and settingsFooterText, in that order. A change to what a label shows must start
   * from these ids, not from the field names.
   */
  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  private SoundFragmentBinding(NestedScrollView rootView, LinearLayout leftSection,
      LinearLayout rightSection, SeekBar firstSeekBar, SeekBar secondSeekBar, TextView labelOne,
      TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive,
      TextView labelSix) {
    this.rootView = rootView;
    this.leftSection = leftSection;
    this.rightSection = rightSection;
    this.firstSeekBar = firstSeekBar;
    this.secondSeekBar = secondSeekBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static SoundFragmentBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Every failed check breaks to the line after the block, where id still holds the lookup that
    // failed. With both sections found and firstSeekBar absent, id is ViewIds.firstSeekBar, the
    // remaining eight lookups are skipped, and the message names firstSeekBar's resource.
    missingId: {
      id = ViewIds.leftSection;
      LinearLayout leftSection = ViewBindings.findChildViewById(rootView, id);
      if (leftSection == null) {
        break missingId;
      }

      id = ViewIds.rightSection;
      LinearLayout rightSection = ViewBindings.findChildViewById(rootView, id);
      if (rightSection == null) {
        break missingId;
      }

      id = ViewIds.firstSeekBar;
      SeekBar firstSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (firstSeekBar == null) {
        break missingId;
      }

      id = ViewIds.secondSeekBar;
      SeekBar secondSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (secondSeekBar == null) {
        break missingId;
      }

      id = ViewIds.settingsLabelText;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.bodyText;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.infoText;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ViewIds.extraText;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = ViewIds.settingsFooterText;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast to NestedScrollView throws
      // ClassCastException for any other root type.
      return new SoundFragmentBinding((NestedScrollView) rootView, leftSection, rightSection,
          firstSeekBar, secondSeekBar, labelOne, labelTwo, labelThree, labelFour, labelFive,
          labelSix);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message. It
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
