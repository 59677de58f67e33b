/*
 * Holds typed references to a network form under a NestedScrollView: a button, two text inputs
 * with their layouts, three radio buttons and their RadioGroup, and three labels. bind walks
 * twelve child ids in a fixed order, nesting each lookup inside the success of the one before, and
 * builds the binding only when all twelve are found. The first absent id ends the walk and its
 * resource name goes into a NullPointerException, so later ids are never checked. The constructor
 * is private, so bind is the only way to build an instance.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.ViewIds;

public final class AddNewNetworkFragmentBinding implements ViewBinding {
   private final NestedScrollView rootView;
   public final Button button;
   public final TextInputEditText firstInput;
   public final TextInputEditText secondInput;
   public final MaterialRadioButton firstRadio;
   public final MaterialRadioButton secondRadio;
   public final MaterialRadioButton thirdRadio;
   /**
    * The group and the three radios are looked up independently; bind does not check that the
    * radios sit inside this group.
    */
   public final RadioGroup radioGroup;
   public final TextView firstLabel;
   public final TextView secondLabel;
   public final TextInputLayout firstInputLayout;
   public final TextInputLayout secondInputLayout;
   public final TextView label;

   /**
    * Argument order matches both the lookup order in bind and the field order; the two inputs,
    * three radios, three labels and two input layouts share types in pairs or threes, so swapped
    * arguments would compile unnoticed.
    */
   private AddNewNetworkFragmentBinding(NestedScrollView rootView, Button button, TextInputEditText firstInput, TextInputEditText secondInput, MaterialRadioButton firstRadio, MaterialRadioButton secondRadio, MaterialRadioButton thirdRadio, RadioGroup radioGroup, TextView firstLabel, TextView secondLabel, TextInputLayout firstInputLayout, TextInputLayout secondInputLayout, TextView label) {
      this.rootView = rootView;
      this.button = button;
      this.firstInput = firstInput;
      this.secondInput = secondInput;
      this.firstRadio = firstRadio;
      this.secondRadio = secondRadio;
      this.thirdRadio = thirdRadio;
      this.radioGroup = radioGroup;
      this.firstLabel = firstLabel;
      this.secondLabel = secondLabel;
      this.firstInputLayout = firstInputLayout;
      this.secondInputLayout = secondInputLayout;
      this.label = label;
   }

   public static AddNewNetworkFragmentBinding bind(View view) {
      int id = ViewIds.form_button;
      // The cast is to plain Button, so any Button subclass at form_button is accepted.
      Button button = (Button)ViewBindings.findChildViewById(view, id);
      if (button != null) {
         id = ViewIds.first_input;
         TextInputEditText firstInput = (TextInputEditText)ViewBindings.findChildViewById(view, id);
         if (firstInput != null) {
            id = ViewIds.second_input;
            TextInputEditText secondInput = (TextInputEditText)ViewBindings.findChildViewById(view, id);
            if (secondInput != null) {
               // The radios are looked up before their group; since the search covers the whole
               // subtree, lookup order need not follow nesting in the layout.
               id = ViewIds.first_radio;
               MaterialRadioButton firstRadio = (MaterialRadioButton)ViewBindings.findChildViewById(view, id);
               if (firstRadio != null) {
                  id = ViewIds.second_radio;
                  MaterialRadioButton secondRadio = (MaterialRadioButton)ViewBindings.findChildViewById(view, id);
                  if (secondRadio != null) {
                     id = ViewIds.third_radio;
                     MaterialRadioButton thirdRadio = (MaterialRadioButton)ViewBindings.findChildViewById(view, id);
                     if (thirdRadio != null) {
                        id = ViewIds.radio_group;
                        RadioGroup radioGroup = (RadioGroup)ViewBindings.findChildViewById(view, id);
                        if (radioGroup != null) {
                           id = ViewIds.first_text_label;
                           TextView firstLabel = (TextView)ViewBindings.findChildViewById(view, id);
                           if (firstLabel != null) {
                              // main_label is the id AddAllyFragmentBinding and
                              // ManageNetworksFragmentBinding also use for a label, so each of
                              // those layouts must define it.
                              id = ViewIds.main_label;
                              TextView secondLabel = (TextView)ViewBindings.findChildViewById(view, id);
                              if (secondLabel != null) {
                                 id = ViewIds.first_input_layout;
                                 TextInputLayout firstInputLayout = (TextInputLayout)ViewBindings.findChildViewById(view, id);
                                 if (firstInputLayout != null) {
                                    id = ViewIds.second_input_layout;
                                    TextInputLayout secondInputLayout = (TextInputLayout)ViewBindings.findChildViewById(view, id);
                                    if (secondInputLayout != null) {
                                       // last_text_label is the final required id; only once it is
                                       // found does the root cast below run.
                                       id = ViewIds.last_text_label;
                                       TextView label = (TextView)ViewBindings.findChildViewById(view, id);
                                       if (label != null) {
                                          // Casting the root here means a root that is not a
                                          // NestedScrollView fails with ClassCastException after
                                          // all twelve children are found.
                                          return new AddNewNetworkFragmentBinding((NestedScrollView)view, button, firstInput, secondInput, firstRadio, secondRadio, thirdRadio, radioGroup, firstLabel, secondLabel, firstInputLayout, secondInputLayout, label);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Example: if radio_group is absent, the six earlier views were found, id equals
      // radio_group, and first_text_label through last_text_label are never looked up.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public NestedScrollView getRoot() {
      return this.rootView;
   }
}
