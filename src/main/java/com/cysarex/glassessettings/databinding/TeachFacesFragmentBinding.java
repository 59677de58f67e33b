/*
 * Binds the teach-faces layout: a NestedScrollView root with a header LinearLayout, a ListView and
 * four text views. bind finds each by id below the root, in the order header, list, then the four
 * labels. It returns a binding only when all six are present; a missing one ends the search and
 * raises a NullPointerException naming it.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class TeachFacesFragmentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final LinearLayout headerSection;

  /**
   * A ListView found under itemListView, unlike the RecyclerView the object-list binding uses.
   */
  public final ListView itemList;

  /**
   * labelOne to labelFour map to ids titleText, bodyText, infoText and extraText, the same ids
   * several other bindings here read.
   */
  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  private TeachFacesFragmentBinding(NestedScrollView rootView, LinearLayout headerSection,
      ListView itemList, TextView labelOne, TextView labelTwo, TextView labelThree,
      TextView labelFour) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.itemList = itemList;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static TeachFacesFragmentBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // A break leaves id at the id that failed. For example, with the header and list found but no
    // titleText view, the message names titleText and the last three labels are never searched.
    missingId: {
      id = ViewIds.listHeaderSection;
      LinearLayout headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      id = ViewIds.itemListView;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.bodyText;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.infoText;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.extraText;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      return new TeachFacesFragmentBinding((NestedScrollView) rootView, headerSection, itemList, labelOne,
          labelTwo, labelThree, labelFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
