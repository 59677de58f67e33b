/*
 * Binds a layout of a toolbar and a fragment container under a ConstraintLayout root. Both inflate
 * overloads go through the three-argument one, which inflates LayoutIds.toolbar_fragment, attaches
 * the view to parent only on request, and passes it to bind. bind requires both the
 * FragmentContainerView and the Toolbar and throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ToolbarFragmentBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final ConstraintLayout layout;
   public final FragmentContainerView fragmentContainer;
   public final Toolbar toolbar;

   private ToolbarFragmentBinding(ConstraintLayout rootView, ConstraintLayout layout, FragmentContainerView fragmentContainer, Toolbar toolbar) {
      this.rootView = rootView;
      this.layout = layout;
      this.fragmentContainer = fragmentContainer;
      this.toolbar = toolbar;
   }

   public static ToolbarFragmentBinding bind(View view) {
      // The root is cast before any lookup, so a view that is not a ConstraintLayout fails at
      // once; the same object then fills both rootView and layout.
      ConstraintLayout layout = (ConstraintLayout)view;
      int id = ViewIds.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView)ViewBindings.findChildViewById(view, id);
      if (fragmentContainer != null) {
         id = ViewIds.toolbar;
         Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(view, id);
         if (toolbar != null) {
            return new ToolbarFragmentBinding(layout, layout, fragmentContainer, toolbar);
         }
      }

      // If fragment_container is absent, id still equals it and the toolbar lookup never runs.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ToolbarFragmentBinding inflate(LayoutInflater inflater) {
      // No parent and no attach: the returned root has no layout params from a parent and must be
      // added by the caller.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ToolbarFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(LayoutIds.toolbar_fragment, parent, false);
      // With attachToParent true, parent must be non-null; addView then puts the view after
      // parent's current children.
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
