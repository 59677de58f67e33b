package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

/**
 * Binding for a ScrollView with a button, two AppCompat text views and three included rows. Each
 * row is exposed as its own TextPairRowBinding.
 */
public final class ScrollSectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final TextPairRowBinding firstRow;

  @NonNull
  public final TextPairRowBinding secondRow;

  @NonNull
  public final TextPairRowBinding thirdRow;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private ScrollSectionBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton actionButton,
      @NonNull TextPairRowBinding firstRow, @NonNull TextPairRowBinding secondRow,
      @NonNull TextPairRowBinding thirdRow, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerB0;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperL1;
      // Fetched as a plain View because the included row is bound separately. Only its presence is
      // checked here.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }
      // The row's lookups are scoped to this row's root, so the three rows can share inner ids. A
      // view missing inside a row throws from TextPairRowBinding.bind with that inner id, not from
      // this method.
      TextPairRowBinding firstRow = TextPairRowBinding.bind(view2);

      id = ViewIds.viewIdUpperM1;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }
      TextPairRowBinding secondRow = TextPairRowBinding.bind(view3);

      id = ViewIds.viewIdUpperN1;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }
      TextPairRowBinding thirdRow = TextPairRowBinding.bind(view4);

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

      // The root cast comes last, after all six children and the three row bindings succeed.
      return new ScrollSectionBinding((ScrollView) rootView, actionButton, firstRow, secondRow,
          thirdRow, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
