package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

/**
 * A NestedScrollView root holding a required radio group and main_label text. There is no inflate
 * helper.
 */
public final class InstantTextFragmentBinding implements ViewBinding {
   private final NestedScrollView rootView;
   public final RadioGroup radioGroup;
   public final TextView label;

   private InstantTextFragmentBinding(NestedScrollView rootView, RadioGroup radioGroup, TextView label) {
      this.rootView = rootView;
      this.radioGroup = radioGroup;
      this.label = label;
   }

   public static InstantTextFragmentBinding bind(View view) {
      // The radio group is checked first, so when both are absent the error names the group.
      int id = ViewIds.options_radio_group;
      RadioGroup radioGroup = (RadioGroup)ViewBindings.findChildViewById(view, id);
      if (radioGroup != null) {
         id = ViewIds.main_label;
         TextView label = (TextView)ViewBindings.findChildViewById(view, id);
         if (label != null) {
            return new InstantTextFragmentBinding((NestedScrollView)view, radioGroup, label);
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public NestedScrollView getRoot() {
      return this.rootView;
   }
}
