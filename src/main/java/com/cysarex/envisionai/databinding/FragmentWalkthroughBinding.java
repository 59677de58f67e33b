/*
 * Binds a ScrollView screen made of an action button, two AppCompatTextViews and three included
 * rows, each row exposed as its own TextPairRowBinding. For each row, bind first finds the row's
 * root view by id under the screen root, then passes that view to TextPairRowBinding.bind, so the
 * row's inner views are found only within that row. The result is a tree of bindings built in one
 * pass, with every field filled or an exception thrown.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.TextPairRowBinding;
import app.resources2.ViewIds;

public final class FragmentWalkthroughBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final TextPairRowBinding itemOne;

  @NonNull
  public final TextPairRowBinding itemTwo;

  @NonNull
  public final TextPairRowBinding itemThree;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private FragmentWalkthroughBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton actionButton,
      @NonNull TextPairRowBinding itemOne, @NonNull TextPairRowBinding itemTwo,
      @NonNull TextPairRowBinding itemThree, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalkthroughBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerB0;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperL1;
      // The included row is fetched as a plain View, since only its root is needed here; its type
      // is checked by the cast inside TextPairRowBinding.bind.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }
      // A missing view inside the row throws from the nested bind with the inner id's name. That
      // exception passes straight through this method without reaching the outer throw.
      TextPairRowBinding itemOne = TextPairRowBinding.bind(view2);

      id = ViewIds.viewIdUpperM1;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }
      TextPairRowBinding itemTwo = TextPairRowBinding.bind(view3);

      id = ViewIds.viewIdUpperN1;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }
      TextPairRowBinding itemThree = TextPairRowBinding.bind(view4);

      id = ViewIds.viewIdLowerK3;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerL3;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Casts last; reaching here means all three rows and the other views were found.
      return new FragmentWalkthroughBinding((ScrollView) rootView, actionButton, itemOne, itemTwo,
          itemThree, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
