/*
 * Binds a list row with a LinearLayout root: three image buttons (leading, middle and trailing
 * ids, held as btnMoveUp, btnMoveDown and btnAdd) and a name label. inflate builds the row from
 * the image_buttons layout and then calls bind. bind returns a binding only when all four views
 * are found and otherwise throws.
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
 * Three image buttons and a tvName under a LinearLayout root, all four required.
 */
public final class AddFavItemBinding implements ViewBinding {
   private final LinearLayout rootView;
   public final AppCompatImageButton btnMoveUp;
   public final AppCompatImageButton btnMoveDown;
   public final AppCompatImageButton btnAdd;
   public final TextView tvName;

   private AddFavItemBinding(LinearLayout rootView, AppCompatImageButton btnMoveUp, AppCompatImageButton btnMoveDown, AppCompatImageButton btnAdd, TextView tvName) {
      this.rootView = rootView;
      this.btnMoveUp = btnMoveUp;
      this.btnMoveDown = btnMoveDown;
      this.btnAdd = btnAdd;
      this.tvName = tvName;
   }

   public static AddFavItemBinding bind(View view) {
      // Lookups run leading, middle, trailing, then tvName. id is updated before each one, so the
      // message names the first one missing.
      int id = ViewIds.leading_button;
      AppCompatImageButton btnMoveUp = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
      if (btnMoveUp != null) {
         id = ViewIds.middle_button;
         AppCompatImageButton btnMoveDown = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
         if (btnMoveDown != null) {
            id = ViewIds.trailing_button;
            AppCompatImageButton btnAdd = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
            if (btnAdd != null) {
               id = ViewIds.text_label;
               TextView tvName = (TextView)ViewBindings.findChildViewById(view, id);
               if (tvName != null) {
                  // The cast to LinearLayout throws ClassCastException if the root view is of
                  // another type.
                  return new AddFavItemBinding((LinearLayout)view, btnMoveUp, btnMoveDown, btnAdd, tvName);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Inflating with attachToRoot false still lets the inflater use parent to build the row's
    * layout params. The row is then added by hand only when attachToParent is true, and a null
    * parent in that case makes addView throw NullPointerException.
    */
   public static AddFavItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(LayoutIds.image_buttons, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      // bind runs after any addView, so a row missing a required child is already attached to
      // parent when the exception is thrown.
      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
