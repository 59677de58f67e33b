/*
 * Inflates fragment_subscription and binds it: inflate creates the view tree and hands its root to
 * bind. bind looks up a text view, a LinearLayout and a progress bar by R.id and keeps them with
 * the ScrollView root. If all are found, the binding has every field non-null. Otherwise bind
 * throws NullPointerException with the resource name of the first id it missed.
 */
package com.cysarex.envisionai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;

/**
 * The subscription page: the offer text, the container the plan rows go into, and the progress bar.
 */
public final class FragmentSubscriptionBinding implements ViewBinding {
    private final ScrollView rootView;
    public final TextView offerText;
    public final LinearLayout optionsContainer;
    public final ProgressBar progressBar;

    private FragmentSubscriptionBinding(ScrollView rootView, TextView offerText, LinearLayout optionsContainer, ProgressBar progressBar) {
        this.rootView = rootView;
        this.offerText = offerText;
        this.optionsContainer = optionsContainer;
        this.progressBar = progressBar;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing, so the caller must add the returned root to a
     * view tree.
     */
    public static FragmentSubscriptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. Passing parent still lets it build layout params
        // for the root, and attaching is left to the addView below.
        View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a child is missing the exception is thrown with the root
        // already added to parent.
        return bind(root);
    }

    /**
     * Looks the views up in field order; the first missing one is named in the thrown exception.
     */
    public static FragmentSubscriptionBinding bind(View rootView) {
        // id is set before each lookup and read after the labeled block, so a break leaves it
        // naming the view that was not found.
        int id;
        missingId: {
            id = R.id.offerText;
            TextView offerText = ViewBindings.findChildViewById(rootView, id);
            if (offerText == null) {
                break missingId;
            }

            id = R.id.optionsContainer;
            LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (optionsContainer == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The ScrollView cast happens only after all three lookups succeed.
            return new FragmentSubscriptionBinding((ScrollView) rootView, offerText, optionsContainer, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
