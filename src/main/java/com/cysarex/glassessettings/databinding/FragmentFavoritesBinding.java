/*
 * Wraps a NestedScrollView-rooted tree with two RecyclerViews and four TextViews. bind looks up
 * the six children in a fixed order and stops at the first null, throwing a NullPointerException
 * with that id's resource name. When all six are present, it casts the root and passes them in
 * lookup order to the private constructor.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a scrolling layout with two lists and four texts.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Checked first, so its absence is the one reported even when other views are also missing.
   */
  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow bind's lookup order while the fields are declared in another order.
   * Assignment is by name, so the declaration order has no effect.
   */
  private FragmentFavoritesBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
      @NonNull TextView captionText, @NonNull TextView footerText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstList = firstList;
    this.secondList = secondList;
    this.captionText = captionText;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id changes before each lookup, so a break leaves it on the failing one. For example, with
    // both lists and captionText found but summaryText absent, the message names summaryText and
    // the detailText and noteText lookups are skipped.
    missingId: {
      id = ViewIds.firstList;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = ViewIds.secondList;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Three texts come from ids named unlike their fields: footerText from summaryText,
      // subtitleText from detailText, titleText from noteText. summaryText is also the id
      // FragmentAllyBinding reads as its titleText.
      id = ViewIds.summaryText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.detailText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.noteText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a NestedScrollView throws
      // ClassCastException only once all six children have been found.
      return new FragmentFavoritesBinding((NestedScrollView) rootView, firstList, secondList,
          captionText, footerText, subtitleText, titleText);
    }
    // getResourceName returns the package:type/entry name, and throws Resources.NotFoundException
    // for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
