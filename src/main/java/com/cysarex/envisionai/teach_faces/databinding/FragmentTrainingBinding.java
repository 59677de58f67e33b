/*
 * Gives typed access to the training layout's root and four controls. bind finds them under the
 * given root in the order flash toggle, save, reset and finish, and throws at the first one
 * absent. So a binding exists only when all four were found, and the private constructor just
 * stores them.
 */
package com.cysarex.envisionai.teach_faces.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;

/** Views of fragment_training: the training screen's camera button and its save, reset and finish buttons. */
public final class FragmentTrainingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as AppCompatImageButton, so the view with this id must be one; the generic lookup
     * otherwise fails with ClassCastException when assigned.
     */
    @NonNull
    public final AppCompatImageButton btnToggleFlash;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final Button btnReset;

    @NonNull
    public final Button btnFinish;

    /**
     * Reached only from bind, after every view has been found non-null.
     */
    private FragmentTrainingBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton btnToggleFlash, @NonNull Button btnSave, @NonNull Button btnReset, @NonNull Button btnFinish) {
        this.rootView = rootView;
        this.btnToggleFlash = btnToggleFlash;
        this.btnSave = btnSave;
        this.btnReset = btnReset;
        this.btnFinish = btnFinish;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrainingBinding bind(@NonNull View rootView) {
        // Each lookup is checked before the next, so the exception reports only the first missing
        // id even if several are absent.
        AppCompatImageButton btnToggleFlash = ViewBindings.findChildViewById(rootView, R.id.btnToggleFlash);
        if (btnToggleFlash == null) {
            // The message carries the id's resource name, read from the root's resources.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnToggleFlash));
        }
        Button btnSave = ViewBindings.findChildViewById(rootView, R.id.btnSave);
        if (btnSave == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnSave));
        }
        Button btnReset = ViewBindings.findChildViewById(rootView, R.id.btnReset);
        if (btnReset == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnReset));
        }
        Button btnFinish = ViewBindings.findChildViewById(rootView, R.id.btnFinish);
        if (btnFinish == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnFinish));
        }
        // The root passed to bind must be a LinearLayout; another type throws ClassCastException
        // here.
        return new FragmentTrainingBinding((LinearLayout) rootView, btnToggleFlash, btnSave, btnReset, btnFinish);
    }
}
