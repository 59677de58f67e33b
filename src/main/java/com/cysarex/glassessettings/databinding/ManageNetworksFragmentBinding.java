/*
 * Binds a list screen under a NestedScrollView: bind finds a LinearLayout container, a
 * RecyclerView and two labels by id, in that order, and throws naming the first id it cannot find.
 * The constructor is private, so bind is the only way to get an instance.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ManageNetworksFragmentBinding implements ViewBinding {
   private final NestedScrollView rootView;
   /**
    * Found by list_container below the root; it is a child, not the NestedScrollView itself.
    */
   public final LinearLayout layout;
   public final RecyclerView recyclerView;
   public final TextView firstLabel;
   public final TextView secondLabel;

   private ManageNetworksFragmentBinding(NestedScrollView rootView, LinearLayout layout, RecyclerView recyclerView, TextView firstLabel, TextView secondLabel) {
      this.rootView = rootView;
      this.layout = layout;
      this.recyclerView = recyclerView;
      this.firstLabel = firstLabel;
      this.secondLabel = secondLabel;
   }

   public static ManageNetworksFragmentBinding bind(View view) {
      int id = ViewIds.list_container;
      LinearLayout layout = (LinearLayout)ViewBindings.findChildViewById(view, id);
      if (layout != null) {
         id = ViewIds.list_recycler;
         RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
         if (recyclerView != null) {
            // firstLabel comes from main_label, the id the ally and new-network bindings also use,
            // while secondLabel has its own list_label.
            id = ViewIds.main_label;
            TextView firstLabel = (TextView)ViewBindings.findChildViewById(view, id);
            if (firstLabel != null) {
               id = ViewIds.list_label;
               TextView secondLabel = (TextView)ViewBindings.findChildViewById(view, id);
               if (secondLabel != null) {
                  // The root is cast only after all four children are found, so a wrong root type
                  // fails late with ClassCastException.
                  return new ManageNetworksFragmentBinding((NestedScrollView)view, layout, recyclerView, firstLabel, secondLabel);
               }
            }
         }
      }

      // If list_recycler is absent, id equals list_recycler and neither label is looked up.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public NestedScrollView getRoot() {
      return this.rootView;
   }
}
