/*
 * Wraps a NestedScrollView-rooted tree that holds an action button, a RecyclerView and two texts.
 * No inflate method is declared here, so bind must be given an already inflated root. bind looks
 * up each child in turn and throws a NullPointerException naming the first missing id; otherwise
 * it casts the root and builds the binding.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a scrolling layout with an action button, a list and two texts.
 */
public final class FragmentAllyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final RecyclerView resultsList;

  /**
   * Filled from ViewIds.listSubtitleText rather than the subtitleText id that ButtonPairBinding
   * reads.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * Filled from ViewIds.summaryText, the same id that FragmentFavoritesBinding reads into its
   * footerText.
   */
  @NonNull
  public final TextView titleText;

  private FragmentAllyBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton actionButton, @NonNull RecyclerView resultsList,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.resultsList = resultsList;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so a break carries the failing one. For example, if the button
    // and resultsList resolve but listSubtitleText does not, the message names listSubtitleText
    // and summaryText is never looked up.
    missingId: {
      id = ViewIds.listActionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.resultsList;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = ViewIds.listSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.summaryText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The NestedScrollView cast comes after every lookup, so a wrong root type throws
      // ClassCastException only when all four children exist.
      return new FragmentAllyBinding((NestedScrollView) rootView, actionButton, resultsList,
          subtitleText, titleText);
    }
    // getResourceName returns the package:type/entry name. An id unknown to the resources throws
    // Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
