package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIds;
import z5.a_2;
import z5.b_2;

/**
 * Typed references to the two radio buttons and their group. Only bind creates instances, so every
 * field is non-null.
 */
public final class RadioGroupBinding implements a_2 {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton firstRadio;

    @NonNull
    public final RadioButton secondRadio;

    @NonNull
    public final RadioGroup radioGroup;

    private RadioGroupBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton firstRadio,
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
    public static RadioGroupBinding bind(@NonNull View rootView) {
        // id holds the ID tried last, so when a lookup returns null the exception names that view.
        // If several are missing, the first one in this order is reported.
        int id;
        missingId: {
            id = ViewIds.firstRadio;
            RadioButton firstRadio = (RadioButton) b_2.a(rootView, id);
            if (firstRadio == null) {
                break missingId;
            }

            id = ViewIds.secondRadio;
            RadioButton secondRadio = (RadioButton) b_2.a(rootView, id);
            if (secondRadio == null) {
                break missingId;
            }

            id = ViewIds.radioGroup;
            RadioGroup radioGroup = (RadioGroup) b_2.a(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new RadioGroupBinding((ConstraintLayout) rootView, firstRadio, secondRadio, radioGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
