/*
 * Wraps an already inflated LinearLayout and gives typed access to one text view and two Material
 * buttons found under it. Only bind creates an instance, so every public field is non-null. bind
 * either returns the binding or throws NullPointerException naming the resource of the first id it
 * could not find.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the rate-limit screen's views: the message and its two buttons.
 */
public final class FragmentRateLimitReachedBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the view passed to bind, cast to LinearLayout.
     */
    private final LinearLayout rootLayout;
    public final TextView messageText;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    private FragmentRateLimitReachedBinding(LinearLayout rootLayout, TextView messageText,
                                            MaterialButton primaryButton, MaterialButton secondaryButton) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /** Lookups run in field order; the first missing view is the one reported. */
    public static FragmentRateLimitReachedBinding bind(View view) {
        // viewId is reassigned just before each lookup, so when a nested check fails it still
        // holds the failing id. For example, with messageText found and primaryButton absent, the
        // fall-through reads ViewIds.primaryButton.
        int viewId = ViewIds.messageText;
        TextView messageText = (TextView) ViewBindings.findChildViewById(view, viewId);
        if (messageText != null) {
            viewId = ViewIds.primaryButton;
            MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
            if (primaryButton != null) {
                viewId = ViewIds.secondaryButton;
                MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
                if (secondaryButton != null) {
                    // The root is cast only after all three children are found. A root of another
                    // type throws ClassCastException here, not the missing-view error.
                    return new FragmentRateLimitReachedBinding((LinearLayout) view, messageText, primaryButton, secondaryButton);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
