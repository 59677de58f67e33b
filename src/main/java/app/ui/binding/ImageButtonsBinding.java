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
 * Three image buttons and a label under a LinearLayout root, all four required.
 */
public final class ImageButtonsBinding implements ViewBinding {
   private final LinearLayout rootView;
   public final AppCompatImageButton firstButton;
   public final AppCompatImageButton secondButton;
   public final AppCompatImageButton thirdButton;
   public final TextView label;

   private ImageButtonsBinding(LinearLayout rootView, AppCompatImageButton firstButton, AppCompatImageButton secondButton, AppCompatImageButton thirdButton, TextView label) {
      this.rootView = rootView;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.label = label;
   }

   public static ImageButtonsBinding bind(View view) {
      // Lookups run leading, middle, trailing, then label. id is updated before each one, so the
      // message names the first one missing.
      int id = ViewIds.leading_button;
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
                  // The root is cast only after all lookups succeed, so a non-LinearLayout root
                  // fails here with ClassCastException.
                  return new ImageButtonsBinding((LinearLayout)view, firstButton, secondButton, thirdButton, label);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ImageButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Attach is false so bind gets this layout's root. parent must be non-null when
      // attachToParent is true.
      View view = inflater.inflate(LayoutIds.image_buttons, parent, false);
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
