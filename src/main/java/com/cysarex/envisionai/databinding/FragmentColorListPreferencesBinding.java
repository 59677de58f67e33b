/*
 * Gives typed access to two radio buttons and a radio group on a preferences screen whose root is
 * a ConstraintLayout. bind looks up the three ids in order and either returns a complete binding
 * or throws, naming the first one it did not find.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

public final class FragmentColorListPreferencesBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton firstRadio;

    @NonNull
    public final RadioButton secondRadio;

    @NonNull
    public final RadioGroup radioGroup;

    /**
     * Private, so the only way to get an instance is through bind, which passes only views it has
     * found.
     */
    private FragmentColorListPreferencesBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton firstRadio,
            @NonNull RadioButton secondRadio, @NonNull RadioGroup radioGroup) {
        this.rootView = rootView;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentColorListPreferencesBinding bind(@NonNull View rootView) {
        int id;
        // id holds the current lookup's id, so a break reports the first absent view; with no
        // secondRadio present, the message names ViewIds.secondRadio.
        missingId: {
            id = ViewIds.firstRadio;
            RadioButton firstRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (firstRadio == null) {
                break missingId;
            }

            id = ViewIds.secondRadio;
            RadioButton secondRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (secondRadio == null) {
                break missingId;
            }

            // The group is found separately from the buttons; bind does not check that firstRadio
            // and secondRadio belong to radioGroup, so that membership depends on the layout
            // alone.
            id = ViewIds.radioGroup;
            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root.
            return new FragmentColorListPreferencesBinding((ConstraintLayout) rootView, firstRadio, secondRadio, radioGroup);
        }
        // Reached only by a break; gives the readable name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
