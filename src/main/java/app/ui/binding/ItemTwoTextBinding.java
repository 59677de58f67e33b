/*
 * Binds a two-text row layout whose root is a LinearLayout: inflate builds the views and passes
 * them to bind, which looks up both required TextViews by id and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemTwoTextBinding implements ViewBinding {
   private final LinearLayout rootView;
   public final LinearLayout container;
   public final TextView firstText;
   public final TextView secondText;

   private ItemTwoTextBinding(LinearLayout rootView, LinearLayout container, TextView firstText, TextView secondText) {
      this.rootView = rootView;
      this.container = container;
      this.firstText = firstText;
      this.secondText = secondText;
   }

   public static ItemTwoTextBinding bind(View view) {
      // The root itself fills both rootView and container, so the passed view must be a
      // LinearLayout or this cast throws ClassCastException before any lookup runs.
      LinearLayout layout = (LinearLayout)view;
      int id = ViewIds.item_text;
      TextView firstText = (TextView)ViewBindings.findChildViewById(view, id);
      if (firstText != null) {
         // text_label is the same id DeleteFavItemBinding reads for its name label.
         id = ViewIds.text_label;
         TextView secondText = (TextView)ViewBindings.findChildViewById(view, id);
         if (secondText != null) {
            return new ItemTwoTextBinding(layout, layout, firstText, secondText);
         }
      }

      // id still holds the lookup that failed, so the message names the first absent view; if
      // item_text is absent, text_label is never checked.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ItemTwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing parent with false lets parent supply layout params without attaching; the view is
      // added by hand only when asked, and parent must then be non-null.
      View view = inflater.inflate(LayoutIds.item_two_text, parent, false);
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
