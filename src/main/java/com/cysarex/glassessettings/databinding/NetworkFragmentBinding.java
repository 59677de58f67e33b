/*
 * Binds a screen rooted at a NestedScrollView to fourteen typed children: two images, five
 * LinearLayout sections, a progress bar, a recycler list, a material switch and four text views.
 * bind looks them up in that order, one id per field, and constructs the binding only when every
 * lookup returns a view, so each public field of a returned instance is non-null. At the first
 * missing view it stops, skips all later lookups and throws a NullPointerException naming that id.
 * The sections and the list use ids prefixed media, while the progress bar and texts use plain ids
 * such as progressBar and titleText that other bindings here also look up within their own roots.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import res.ViewIds;

public final class NetworkFragmentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final ImageView avatarImage;

  public final ImageView thumbnailImage;

  public final LinearLayout firstSection;

  public final LinearLayout secondSection;

  public final LinearLayout thirdSection;

  public final LinearLayout fourthSection;

  public final LinearLayout fifthSection;

  public final ProgressBar loadingBar;

  /**
   * Comes from the mediaItemList id, not primaryList or secondaryList as in
   * BluetoothFragmentBinding.
   */
  public final RecyclerView itemList;

  public final SwitchMaterial enableSwitch;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView captionText;

  public final TextView footerText;

  /**
   * Private and called only from bind, so no binding can be built from outside with null or
   * mismatched views.
   */
  private NetworkFragmentBinding(NestedScrollView rootView, ImageView avatarImage,
      ImageView thumbnailImage, LinearLayout firstSection, LinearLayout secondSection,
      LinearLayout thirdSection, LinearLayout fourthSection, LinearLayout fifthSection,
      ProgressBar loadingBar, RecyclerView itemList, SwitchMaterial enableSwitch,
      TextView titleText, TextView subtitleText, TextView captionText, TextView footerText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.thumbnailImage = thumbnailImage;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.fourthSection = fourthSection;
    this.fifthSection = fifthSection;
    this.loadingBar = loadingBar;
    this.itemList = itemList;
    this.enableSwitch = enableSwitch;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.footerText = footerText;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static NetworkFragmentBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.thumbnailImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = ViewIds.mediaFirstSection;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = ViewIds.mediaSecondSection;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = ViewIds.mediaThirdSection;
      LinearLayout thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }

      id = ViewIds.mediaFourthSection;
      LinearLayout fourthSection = ViewBindings.findChildViewById(rootView, id);
      if (fourthSection == null) {
        break missingId;
      }

      id = ViewIds.mediaFifthSection;
      LinearLayout fifthSection = ViewBindings.findChildViewById(rootView, id);
      if (fifthSection == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.mediaItemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ViewIds.enableSwitch;
      // findChildViewById returns a generic view type that is cast at this assignment, so a view
      // of another class under this id fails with ClassCastException rather than returning null.
      SwitchMaterial enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Here subtitleText uses the subtitleText id, while BluetoothFragmentBinding fills its
      // subtitleText field from headingSubtitleText and SystemFragmentBinding fills it from
      // bodyText.
      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Fourteen checks have passed by here; the cast to NestedScrollView is the last step that
      // can fail, with ClassCastException for a root of another type.
      return new NetworkFragmentBinding((NestedScrollView) rootView, avatarImage, thumbnailImage,
          firstSection, secondSection, thirdSection, fourthSection, fifthSection, loadingBar,
          itemList, enableSwitch, titleText, subtitleText, captionText, footerText);
    }
    // A missing first view reports avatarImage and nothing else, since id is overwritten only as
    // each step begins.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
