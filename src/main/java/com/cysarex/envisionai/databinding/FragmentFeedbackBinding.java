/*
 * Gives typed access to a form screen under a ScrollView root: an AppCompat submit button, an edit
 * text, two text views and a progress bar. bind resolves the five ids in a fixed order. It either
 * returns a complete binding or throws, naming the first id it could not find.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFeedbackBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Must be an AppCompatButton in the layout; a framework Button under this id fails the cast in
     * bind.
     */
    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final EditText inputEditText;

    @NonNull
    public final TextView statusText;

    /**
     * Looked up under ViewIds.progressBar, the same id used by FragmentDocumentLibraryBinding;
     * each search is limited to its own root.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView footerText;

    private FragmentFeedbackBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton submitButton,
            @NonNull EditText inputEditText, @NonNull TextView statusText,
            @NonNull ProgressBar progressBar, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.inputEditText = inputEditText;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves the first gap; if submitButton and
        // inputEditText exist but statusText does not, the message names ViewIds.statusText.
        missingId: {
            id = ViewIds.submitButton;
            AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ViewIds.inputEditText;
            EditText inputEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) {
                break missingId;
            }

            id = ViewIds.statusText;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast requires a ScrollView root; any other root type raises ClassCastException.
            return new FragmentFeedbackBinding((ScrollView) rootView, submitButton, inputEditText, statusText, progressBar, footerText);
        }
        // Reached only by a break; getResourceName gives the package:type/entry name of the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
