/*
 * Binds a pager layout: inflate creates the views from LayoutIds.pairing_pager and hands them to
 * bind, which finds a container LinearLayout and a SwipeLockableViewPager by id and throws naming
 * the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.glassessettings.ui.pairing.views.SwipeLockableViewPager;

import res.LayoutIds;
import res.ViewIds;

public final class PairingPagerBinding implements ViewBinding {
   private final LinearLayout rootView;
   /**
    * A child LinearLayout found by pager_container, distinct from the root even though both have
    * the same type.
    */
   public final LinearLayout layout;
   public final SwipeLockableViewPager pager;

   private PairingPagerBinding(LinearLayout rootView, LinearLayout layout, SwipeLockableViewPager pager) {
      this.rootView = rootView;
      this.layout = layout;
      this.pager = pager;
   }

   public static PairingPagerBinding bind(View view) {
      int id = ViewIds.pager_container;
      LinearLayout layout = (LinearLayout)ViewBindings.findChildViewById(view, id);
      if (layout != null) {
         id = ViewIds.view_pager;
         SwipeLockableViewPager pager = (SwipeLockableViewPager)ViewBindings.findChildViewById(view, id);
         if (pager != null) {
            // The root cast happens last, so a non-LinearLayout root fails only after both
            // children are found.
            return new PairingPagerBinding((LinearLayout)view, layout, pager);
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static PairingPagerBinding inflate(LayoutInflater inflater) {
      // Passes no parent and false, so the root is left detached and gets no layout params from a
      // parent; the caller places it.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static PairingPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(LayoutIds.pairing_pager, parent, false);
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
