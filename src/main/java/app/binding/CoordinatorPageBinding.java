/*
 * Binds a CoordinatorLayout page with three TextViews, a RadioGroup and a RecyclerView to typed
 * final fields. bind finds them one by one under the root through ViewBindings.findChildViewById,
 * which searches the root's descendants. If any lookup returns null, the labelled block is left
 * and a NullPointerException carrying that view's resource name is thrown. Callers get either a
 * fully filled binding or an exception, never a partial one.
 */
package app.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

public final class CoordinatorPageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private CoordinatorPageBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView firstText,
      @NonNull RadioGroup optionGroup, @NonNull RecyclerView itemList, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.optionGroup = optionGroup;
    this.itemList = itemList;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorPageBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that the throw below reports exactly the first id that
    // failed; later ids are never tried.
    int id;
    missingId: {
      id = ViewIds.viewIdLowerT1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerC3;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerR3;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperS3;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.viewIdUpperT3;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      return new CoordinatorPageBinding((CoordinatorLayout) rootView, firstText, optionGroup,
          itemList, secondText, thirdText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
