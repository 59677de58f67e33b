/*
 * Binds a list row of three image buttons and a name label under a LinearLayout root. inflate
 * creates the row from LayoutIds.image_buttons_secondary without attaching it, adds it to parent
 * on request, and then calls bind. bind resolves the four children by id in order, and the first
 * absent one aborts with a NullPointerException naming its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Same shape as AddFavItemBinding, except that the first button uses leading_button_secondary.
 */
public final class DeleteFavItemBinding implements ViewBinding {
   private final LinearLayout rootView;
   /**
    * The field names speak of moving up, moving down and deleting, but bind fills them purely by
    * position from the leading, middle and trailing button ids.
    */
   public final AppCompatImageButton btnMoveUp;
   public final AppCompatImageButton btnMoveDown;
   public final AppCompatImageButton btnDelete;
   public final TextView tvName;

   private DeleteFavItemBinding(LinearLayout rootView, AppCompatImageButton btnMoveUp, AppCompatImageButton btnMoveDown, AppCompatImageButton btnDelete, TextView tvName) {
      this.rootView = rootView;
      this.btnMoveUp = btnMoveUp;
      this.btnMoveDown = btnMoveDown;
      this.btnDelete = btnDelete;
      this.tvName = tvName;
   }

   public static DeleteFavItemBinding bind(View view) {
      // Only this first id differs. The other three ids are shared with AddFavItemBinding, so
      // both layouts need them for bind to succeed.
      int id = ViewIds.leading_button_secondary;
      AppCompatImageButton btnMoveUp = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
      if (btnMoveUp != null) {
         id = ViewIds.middle_button;
         AppCompatImageButton btnMoveDown = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
         if (btnMoveDown != null) {
            id = ViewIds.trailing_button;
            AppCompatImageButton btnDelete = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
            if (btnDelete != null) {
               id = ViewIds.text_label;
               TextView tvName = (TextView)ViewBindings.findChildViewById(view, id);
               if (tvName != null) {
                  // The root is cast to LinearLayout only after all four children are found.
                  return new DeleteFavItemBinding((LinearLayout)view, btnMoveUp, btnMoveDown, btnDelete, tvName);
               }
            }
         }
      }

      // Example: if leading_button_secondary is absent, id keeps that value and none of the other
      // three lookups run.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static DeleteFavItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflated layout must contain all four ids bind looks up, or the bind call below throws
      // instead of returning.
      View view = inflater.inflate(LayoutIds.image_buttons_secondary, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
