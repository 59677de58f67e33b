/*
 * Inflates subscription_option and binds two text views and a Material Chip under its LinearLayout
 * root. inflate builds the row and optionally adds it to a parent, then passes the root to bind.
 * bind finds each child by R.id and either returns a binding with every field non-null or throws
 * NullPointerException naming the first missing id.
 */
package com.cysarex.envisionai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;
import com.google.android.material.chip.Chip;

/**
 * One plan row of the subscription page: its title, its price and the promotion chip.
 */
public final class SubscriptionOptionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final TextView priceText;
    public final Chip discountChip;

    private SubscriptionOptionBinding(LinearLayout rootView, TextView titleText, TextView priceText, Chip discountChip) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.priceText = priceText;
        this.discountChip = discountChip;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent, so the row is returned unattached and the caller adds it where needed.
     */
    public static SubscriptionOptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SubscriptionOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. Passing parent only lets it build layout params, and
        // attaching is done by addView below.
        View root = inflater.inflate(R.layout.subscription_option, parent, false);
        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a row with a missing child is already in parent when the
        // exception is thrown.
        return bind(root);
    }

    /**
     * Looks the views up in field order; the first missing one is named in the thrown exception.
     */
    public static SubscriptionOptionBinding bind(View rootView) {
        int id;
        // Each lookup first stores its id, so a break leaves id naming the view that failed. For
        // example, with titleText and priceText present and discountChip absent, the message names
        // R.id.discountChip.
        missingId: {
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.priceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.discountChip;
            Chip discountChip = ViewBindings.findChildViewById(rootView, id);
            if (discountChip == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all three children are found. Another
            // root type throws ClassCastException here.
            return new SubscriptionOptionBinding((LinearLayout) rootView, titleText, priceText, discountChip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
