/*
 * Wraps a NestedScrollView-rooted tree with five LinearLayout sections and a footer TextView. bind
 * looks up the sections from one to five and then the footer, and throws a NullPointerException
 * naming the first id that returns null. Otherwise it casts the root and hands the views to the
 * private constructor in lookup order.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a scrolling layout with five sections and a footer.
 */
public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Fields are declared in alphabetical order, not section order. The constructor assigns them by
   * name, so only its parameter order has to match bind.
   */
  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout sectionFive;

  @NonNull
  public final LinearLayout sectionFour;

  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final LinearLayout sectionThree;

  @NonNull
  public final LinearLayout sectionTwo;

  /**
   * Takes sections one to five and then the footer, the order in which bind finds them.
   */
  private FragmentHelpBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionTwo,
      @NonNull LinearLayout sectionThree, @NonNull LinearLayout sectionFour,
      @NonNull LinearLayout sectionFive, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.footerText = footerText;
    this.sectionFive = sectionFive;
    this.sectionFour = sectionFour;
    this.sectionOne = sectionOne;
    this.sectionThree = sectionThree;
    this.sectionTwo = sectionTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so a break reports the first gap. For example, if
    // sectionOne and sectionTwo exist but sectionThree does not, the message names sectionThree
    // even when sectionFive is missing too.
    missingId: {
      id = ViewIds.sectionOne;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = ViewIds.sectionTwo;
      LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = ViewIds.sectionThree;
      LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
      if (sectionThree == null) {
        break missingId;
      }

      id = ViewIds.sectionFour;
      LinearLayout sectionFour = ViewBindings.findChildViewById(rootView, id);
      if (sectionFour == null) {
        break missingId;
      }

      id = ViewIds.sectionFive;
      LinearLayout sectionFive = ViewBindings.findChildViewById(rootView, id);
      if (sectionFive == null) {
        break missingId;
      }

      // footerText uses the footerText id, the same one NestedRowsBinding and FragmentTutorialBinding
      // read.
      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast to NestedScrollView happens only once all six children have been found, so a
      // wrong root type shows up after any missing view.
      return new FragmentHelpBinding((NestedScrollView) rootView, sectionOne, sectionTwo,
          sectionThree, sectionFour, sectionFive, footerText);
    }
    // getResourceName gives the package:type/entry name. An id unknown to the resources throws
    // Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
