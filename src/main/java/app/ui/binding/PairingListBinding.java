/*
 * Gives typed access to the views of a pairing screen. bind takes a view inflated elsewhere, looks
 * up eleven child views by id in a fixed order, and either returns a binding holding all of them
 * or throws naming the first one it could not find. Each found view is cast to its expected type,
 * so an id that points at a view of another type fails with ClassCastException instead of reaching
 * the NullPointerException path. The constructor is private, so bind is the only way to get an
 * instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.cysarex.common.views.HeadingTextView;
import com.cysarex.glassessettings.ui.pairing.views.PairingIndicatorView;

import android.widget.ImageView;

import res.ViewIds;

/**
 * A pairing layout under a LinearLayout root: four buttons, a label, an image view, an indicator, a
 * progress bar, a list, an input layout and a heading. Every one is required; nothing here is
 * optional.
 */
public final class PairingListBinding implements ViewBinding {
   /**
    * The view passed to bind, handed back by getRoot; it is private, so callers reach the root
    * through the ViewBinding interface.
    */
   private final LinearLayout rootView;
   public final MaterialButton firstButton;
   public final MaterialButton secondButton;
   public final TextView label;
   public final ImageView gifView;
   public final PairingIndicatorView indicator;
   public final ProgressBar progressBar;
   public final RecyclerView recyclerView;
   public final TextInputLayout passwordInputLayout;
   public final MaterialButton thirdButton;
   public final MaterialButton fourthButton;
   public final HeadingTextView headingText;

   /**
    * Parameter order matches the lookup order in bind; the four MaterialButton parameters share a
    * type, so swapped arguments would still compile.
    */
   private PairingListBinding(LinearLayout rootView, MaterialButton firstButton, MaterialButton secondButton, TextView label, ImageView gifView, PairingIndicatorView indicator, ProgressBar progressBar, RecyclerView recyclerView, TextInputLayout passwordInputLayout, MaterialButton thirdButton, MaterialButton fourthButton, HeadingTextView headingText) {
      this.rootView = rootView;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.label = label;
      this.gifView = gifView;
      this.indicator = indicator;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
      this.passwordInputLayout = passwordInputLayout;
      this.thirdButton = thirdButton;
      this.fourthButton = fourthButton;
      this.headingText = headingText;
   }

   /**
    * Each lookup runs only if the one before it found its view, so id always ends on the first
    * absent view. findChildViewById searches below view, not view itself.
    */
   public static PairingListBinding bind(View view) {
      int id = ViewIds.first_pairing_button;
      MaterialButton firstButton = (MaterialButton)ViewBindings.findChildViewById(view, id);
      if (firstButton != null) {
         id = ViewIds.second_pairing_button;
         MaterialButton secondButton = (MaterialButton)ViewBindings.findChildViewById(view, id);
         if (secondButton != null) {
            id = ViewIds.pairing_text;
            TextView label = (TextView)ViewBindings.findChildViewById(view, id);
            if (label != null) {
               id = ViewIds.pairing_gif;
               ImageView gifView = (ImageView)ViewBindings.findChildViewById(view, id);
               if (gifView != null) {
                  id = ViewIds.pairing_indicator;
                  PairingIndicatorView indicator = (PairingIndicatorView)ViewBindings.findChildViewById(view, id);
                  if (indicator != null) {
                     id = ViewIds.pairing_progress;
                     ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, id);
                     if (progressBar != null) {
                        id = ViewIds.pairing_recycler;
                        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
                        if (recyclerView != null) {
                           id = ViewIds.pairing_input_layout;
                           TextInputLayout passwordInputLayout = (TextInputLayout)ViewBindings.findChildViewById(view, id);
                           if (passwordInputLayout != null) {
                              id = ViewIds.third_pairing_button;
                              MaterialButton thirdButton = (MaterialButton)ViewBindings.findChildViewById(view, id);
                              if (thirdButton != null) {
                                 id = ViewIds.fourth_pairing_button;
                                 MaterialButton fourthButton = (MaterialButton)ViewBindings.findChildViewById(view, id);
                                 if (fourthButton != null) {
                                    id = ViewIds.pairing_heading;
                                    HeadingTextView headingText = (HeadingTextView)ViewBindings.findChildViewById(view, id);
                                    if (headingText != null) {
                                       // The root is cast to LinearLayout only after every child
                                       // is found, so a root of another type throws
                                       // ClassCastException even when all eleven ids are present.
                                       return new PairingListBinding((LinearLayout)view, firstButton, secondButton, label, gifView, indicator, progressBar, recyclerView, passwordInputLayout, thirdButton, fourthButton, headingText);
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

      // Reached only when a lookup returned null. Example: if the label is absent, id is
      // pairing_text, the eight later lookups never ran, and the message carries pairing_text's
      // resource name.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
