/*
 * Holds typed references to the training menu layout's root and its two buttons. bind finds
 * btnTrain, then btnAlternate, under the given root, throwing for the first missing one. getRoot
 * returns the root as a LinearLayout.
 */
package com.cysarex.envisionai.teach_faces.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;

/** Views of fragment_training_menu: the training menu's two buttons. */
public final class FragmentTrainingMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnTrain;

    @NonNull
    public final Button btnAlternate;

    private FragmentTrainingMenuBinding(@NonNull LinearLayout rootView, @NonNull Button btnTrain, @NonNull Button btnAlternate) {
        this.rootView = rootView;
        this.btnTrain = btnTrain;
        this.btnAlternate = btnAlternate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrainingMenuBinding bind(@NonNull View rootView) {
        // Each id is checked for null before the next lookup, so the error names the first absent
        // button.
        Button btnTrain = ViewBindings.findChildViewById(rootView, R.id.btnTrain);
        if (btnTrain == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnTrain));
        }
        // Typed as Button, so a view of another type under this id throws ClassCastException on
        // assignment.
        Button btnAlternate = ViewBindings.findChildViewById(rootView, R.id.btnAlternate);
        if (btnAlternate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnAlternate));
        }
        // The root given to bind must be a LinearLayout, or this cast throws.
        return new FragmentTrainingMenuBinding((LinearLayout) rootView, btnTrain, btnAlternate);
    }
}
