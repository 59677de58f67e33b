package app.ui.binding;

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
 * Same shape as ImageButtonsBinding, except that the first button uses leading_button_secondary.
 */
public final class ImageButtonsSecondaryBinding implements ViewBinding {
   private final LinearLayout rootView;
   public final AppCompatImageButton firstButton;
   public final AppCompatImageButton secondButton;
   public final AppCompatImageButton thirdButton;
   public final TextView label;

   private ImageButtonsSecondaryBinding(LinearLayout rootView, AppCompatImageButton firstButton, AppCompatImageButton secondButton, AppCompatImageButton thirdButton, TextView label) {
      this.rootView = rootView;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.label = label;
   }

   public static ImageButtonsSecondaryBinding bind(View view) {
      // Only this first id differs. The other three ids are shared with ImageButtonsBinding, so
      // both layouts need them for bind to succeed.
      int id = ViewIds.leading_button_secondary;
      AppCompatImageButton firstButton = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
      if (firstButton != null) {
         id = ViewIds.middle_button;
         AppCompatImageButton secondButton = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
         if (secondButton != null) {
            id = ViewIds.trailing_button;
            AppCompatImageButton thirdButton = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
            if (thirdButton != null) {
               id = ViewIds.text_label;
               TextView label = (TextView)ViewBindings.findChildViewById(view, id);
               if (label != null) {
                  // The LinearLayout cast runs only after all four children are found.
                  return new ImageButtonsSecondaryBinding((LinearLayout)view, firstButton, secondButton, thirdButton, label);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ImageButtonsSecondaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Attach is false so bind receives this layout's root rather than the parent. A null parent
      // with attachToParent true throws.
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
