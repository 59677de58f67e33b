/*
 * Binds the app-update layout to two MaterialButtons and a TextView. inflate creates the layout
 * and hands it to bind, which looks up the three views by id and builds the binding only when all
 * are present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.cysarex.envisionai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.resources2.ViewIds;
import com.cysarex.envisionai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the update screen's views.
 */
public final class FragmentAppUpdateBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final MaterialButton updateButton;
    public final MaterialButton restartButton;
    public final TextView versionText;

    private FragmentAppUpdateBinding(ConstraintLayout rootLayout,
                               MaterialButton updateButton,
                               MaterialButton restartButton,
                               TextView versionText) {
        this.rootLayout = rootLayout;
        this.updateButton = updateButton;
        this.restartButton = restartButton;
        this.versionText = versionText;
    }

    /**
     * Nested checks stop at the first null. viewId is reassigned before each lookup, so on failure
     * it holds the id that was not found.
     */
    public static FragmentAppUpdateBinding bind(View view) {
        int viewId = ViewIds.primaryButton;
        // The explicit cast throws ClassCastException if the view with this id is not a
        // MaterialButton.
        MaterialButton updateButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
        if (updateButton != null) {
            viewId = ViewIds.secondaryButton;
            MaterialButton restartButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
            if (restartButton != null) {
                viewId = ViewIds.messageText;
                TextView versionText = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (versionText != null) {
                    // Both buttons have the same type, so swapping updateButton and
                    // restartButton here compiles but exchanges the two fields.
                    return new FragmentAppUpdateBinding(
                            (ConstraintLayout) view,
                            updateButton,
                            restartButton,
                            versionText
                    );
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root comes back detached and the
     * layout_ attributes on its XML root are not turned into layout params. The caller must add
     * getRoot() to a container.
     */
    public static FragmentAppUpdateBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_app_update, null, false));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
