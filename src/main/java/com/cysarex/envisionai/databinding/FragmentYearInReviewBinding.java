/*
 * Binds two buttons under a LinearLayout root. bind looks each up by id and either returns a
 * binding with both fields non-null or throws NullPointerException naming the first missing id.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.envisionai.R;

/**
 * Binding for the year-in-review screen: a play/pause button and a share button under a
 * LinearLayout.
 */
public final class FragmentYearInReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button playButton;

  @NonNull
  public final Button shareButton;

  private FragmentYearInReviewBinding(@NonNull LinearLayout rootView, @NonNull Button playButton,
      @NonNull Button shareButton) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYearInReviewBinding bind(@NonNull View rootView) {
    // The labeled block exits on the first null, with id still set to that lookup. If playButton
    // is missing, shareButton is not searched.
    int id;
    missingId: {
      id = R.id.playButton;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs only when both buttons were found, and throws
      // ClassCastException for any other root type.
      return new FragmentYearInReviewBinding((LinearLayout) rootView, playButton, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
