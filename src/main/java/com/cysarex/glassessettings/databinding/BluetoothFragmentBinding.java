/*
 * Binds a screen rooted at a NestedScrollView to eight typed children: a header section, a
 * progress bar, two recycler lists, two text views and two HeadingTextView headings. bind checks
 * the ids in the order the fields are declared and builds the binding only once every one is
 * found, so any returned instance holds eight non-null views. Two fields take ids whose names
 * differ from their own, loadingBar from progressBar and subtitleText from headingSubtitleText, so
 * renaming a field does not change which view it binds.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.common.views.HeadingTextView;

import res.ViewIds;

public final class BluetoothFragmentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final LinearLayout headerSection;

  public final ProgressBar loadingBar;

  public final RecyclerView primaryList;

  public final RecyclerView secondaryList;

  public final TextView titleText;

  public final TextView subtitleText;

  public final HeadingTextView headingOne;

  public final HeadingTextView headingTwo;

  private BluetoothFragmentBinding(NestedScrollView rootView, LinearLayout headerSection,
      ProgressBar loadingBar, RecyclerView primaryList, RecyclerView secondaryList,
      TextView titleText, TextView subtitleText, HeadingTextView headingOne,
      HeadingTextView headingTwo) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.loadingBar = loadingBar;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headingOne = headingOne;
    this.headingTwo = headingTwo;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static BluetoothFragmentBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.headerSection;
      LinearLayout headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      // This is the same progressBar id as in NetworkFragmentBinding. The lookup is confined to this
      // root.
      id = ViewIds.progressBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.primaryList;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = ViewIds.secondaryList;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText is read from the headingSubtitleText id, not the subtitleText id that
      // NetworkFragmentBinding uses, so the layout must carry that id.
      id = ViewIds.headingSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.headingOne;
      HeadingTextView headingOne = ViewBindings.findChildViewById(rootView, id);
      if (headingOne == null) {
        break missingId;
      }

      id = ViewIds.headingTwo;
      HeadingTextView headingTwo = ViewBindings.findChildViewById(rootView, id);
      if (headingTwo == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; the NestedScrollView cast comes last,
      // so a root of the wrong type passes the id checks and then throws ClassCastException.
      return new BluetoothFragmentBinding((NestedScrollView) rootView, headerSection, loadingBar,
          primaryList, secondaryList, titleText, subtitleText, headingOne, headingTwo);
    }
    // getResourceName turns the id left by the failed step into its full package:type/entry name,
    // and throws Resources.NotFoundException if that id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
