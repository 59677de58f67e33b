/*
 * Holds a text view and a radio group found under a LinearLayout root. bind runs both lookups
 * before any check, then either builds the binding or throws NullPointerException naming one
 * missing id.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.envisionai.R;

/** Views of fragment_tts_preferences: the link to the system's speech settings and the engine choices. */
public final class FragmentTtsPreferencesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView primaryLabel;

    @NonNull
    public final RadioGroup radioGroup;

    private FragmentTtsPreferencesBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryLabel,
            @NonNull RadioGroup radioGroup) {
        this.rootView = rootView;
        this.primaryLabel = primaryLabel;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTtsPreferencesBinding bind(@NonNull View rootView) {
        // Both searches run before the null check, even when the first one already failed.
        TextView primaryLabel = ViewBindings.findChildViewById(rootView, R.id.primaryLabel);
        RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, R.id.radioGroup);
        if (primaryLabel == null || radioGroup == null) {
            // If both views are missing, primaryLabel is the one named. radioGroup is named only
            // when primaryLabel was found.
            int id = primaryLabel == null ? R.id.primaryLabel : R.id.radioGroup;
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The cast to LinearLayout happens after both views are confirmed, and throws
        // ClassCastException for another root type.
        return new FragmentTtsPreferencesBinding((LinearLayout) rootView, primaryLabel, radioGroup);
    }
}
