/*
 * bind takes an already-inflated view and finds its required child by id. It then builds the
 * binding, or throws a NullPointerException naming that id. getRoot returns the root it was given.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The more-features settings screen (layout fragment_more_features_setting): one ComposeView.
 *
 * Holds the single required child view together with its ConstraintLayout root.
 */
public final class FragmentMoreFeaturesSettingBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final ComposeView composeView;

    private FragmentMoreFeaturesSettingBinding(ConstraintLayout rootLayout, ComposeView composeView) {
        this.rootLayout = rootLayout;
        this.composeView = composeView;
    }

    public static FragmentMoreFeaturesSettingBinding bind(View view) {
        int viewId = ViewIds.composeView;
        // Searches only below the given view, so a root carrying this id does not count. A view
        // with the id that is not a ComposeView fails the cast.
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, viewId);
        if (composeView == null) {
            String resourceName = view.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast only after the child was found, so a root that is not a
        // ConstraintLayout, holding a valid child, fails here with ClassCastException.
        return new FragmentMoreFeaturesSettingBinding((ConstraintLayout) view, composeView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
