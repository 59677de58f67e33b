/*
 * Wraps the views of a form inside a ScrollView: two MaterialButtons, a text input with its
 * TextInputLayout, and two labels. bind is the only entry point, since the constructor is private.
 * It checks six child ids in turn and returns a binding only if every one is present; otherwise it
 * throws a NullPointerException whose message carries the resource name of the first absent id.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.ViewIds;

public final class AddAllyFragmentBinding implements ViewBinding {
   private final ScrollView rootView;
   public final MaterialButton negativeButton;
   public final TextInputEditText input;
   public final TextView firstLabel;
   public final TextView secondLabel;
   public final TextInputLayout inputLayout;
   public final MaterialButton positiveButton;

   /**
    * Parameters follow the lookup order in bind, positive button first, which differs from the
    * field declaration order; bind passes them by position, so a change on either side must keep
    * the two in step.
    */
   private AddAllyFragmentBinding(ScrollView rootView, MaterialButton positiveButton, MaterialButton negativeButton, TextInputEditText input, TextView firstLabel, TextView secondLabel, TextInputLayout inputLayout) {
      this.rootView = rootView;
      this.positiveButton = positiveButton;
      this.negativeButton = negativeButton;
      this.input = input;
      this.firstLabel = firstLabel;
      this.secondLabel = secondLabel;
      this.inputLayout = inputLayout;
   }

   /**
    * Lookups nest so that a failure skips every later one; findChildViewById searches the subtree
    * below view, so the ids need not be direct children.
    */
   public static AddAllyFragmentBinding bind(View view) {
      int id = ViewIds.positive_button;
      MaterialButton positiveButton = (MaterialButton)ViewBindings.findChildViewById(view, id);
      if (positiveButton != null) {
         id = ViewIds.negative_button;
         MaterialButton negativeButton = (MaterialButton)ViewBindings.findChildViewById(view, id);
         if (negativeButton != null) {
            id = ViewIds.form_input;
            TextInputEditText input = (TextInputEditText)ViewBindings.findChildViewById(view, id);
            if (input != null) {
               id = ViewIds.form_label;
               TextView firstLabel = (TextView)ViewBindings.findChildViewById(view, id);
               if (firstLabel != null) {
                  // main_label is shared with AddNewNetworkFragmentBinding and
                  // ManageNetworksFragmentBinding, so each of those layouts must define it too.
                  id = ViewIds.main_label;
                  TextView secondLabel = (TextView)ViewBindings.findChildViewById(view, id);
                  if (secondLabel != null) {
                     id = ViewIds.input_layout;
                     TextInputLayout inputLayout = (TextInputLayout)ViewBindings.findChildViewById(view, id);
                     if (inputLayout != null) {
                        // The root cast comes last: if view is not a ScrollView,
                        // ClassCastException is thrown only after all six lookups succeed.
                        return new AddAllyFragmentBinding((ScrollView)view, positiveButton, negativeButton, input, firstLabel, secondLabel, inputLayout);
                     }
                  }
               }
            }
         }
      }

      // Example: if form_label is absent, the three earlier views were found, id equals
      // form_label, and its resource name goes into the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public ScrollView getRoot() {
      return this.rootView;
   }
}
