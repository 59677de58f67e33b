/*
 * Binds a screen rooted at a NestedScrollView to five LinearLayout sections and three TextView
 * labels, all taken from ids prefixed detail. bind checks the five sections and then the three
 * labels in field order. It returns a binding only when all eight exist under the root, and
 * otherwise it throws with the name of the first missing id. Each lookup is scoped to the given
 * root, so these ids are resolved only within this layout's tree.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class FragmentAboutGlassesBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * Each section and label field maps to the detail id with the same ordinal, so firstSection and
   * labelOne come from detailFirstSection and detailFirstText.
   */
  public final LinearLayout firstSection;

  public final LinearLayout secondSection;

  public final LinearLayout thirdSection;

  public final LinearLayout fourthSection;

  public final LinearLayout fifthSection;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  private FragmentAboutGlassesBinding(NestedScrollView rootView, LinearLayout firstSection,
      LinearLayout secondSection, LinearLayout thirdSection, LinearLayout fourthSection,
      LinearLayout fifthSection, TextView labelOne, TextView labelTwo, TextView labelThree) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.fourthSection = fourthSection;
    this.fifthSection = fifthSection;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentAboutGlassesBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.detailFirstSection;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = ViewIds.detailSecondSection;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = ViewIds.detailThirdSection;
      LinearLayout thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }

      id = ViewIds.detailFourthSection;
      LinearLayout fourthSection = ViewBindings.findChildViewById(rootView, id);
      if (fourthSection == null) {
        break missingId;
      }

      id = ViewIds.detailFifthSection;
      LinearLayout fifthSection = ViewBindings.findChildViewById(rootView, id);
      if (fifthSection == null) {
        break missingId;
      }

      // The text ids stop at detailThirdText, so only three labels are bound although there are
      // five sections; adding a label means a new id, field, constructor parameter and lookup step
      // here.
      id = ViewIds.detailFirstText;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.detailSecondText;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.detailThirdText;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // The NestedScrollView cast happens only here, after the eight id checks, so a root of
      // another type fails with ClassCastException instead of the missing-view message.
      return new FragmentAboutGlassesBinding((NestedScrollView) rootView, firstSection, secondSection,
          thirdSection, fourthSection, fifthSection, labelOne, labelTwo, labelThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
