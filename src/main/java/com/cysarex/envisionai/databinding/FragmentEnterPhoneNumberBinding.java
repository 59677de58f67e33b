/*
 * Builds typed references to the country code picker, the phone-number field and the submit button
 * of fragment_enter_phone_number. Both inflate overloads end in bind, and the one-argument form
 * passes a null parent with no attach. bind looks the three views up in field order and throws
 * NullPointerException naming the first missing id. The inflated root must be a LinearLayout.
 */
package com.cysarex.envisionai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;
import com.hbb20.CountryCodePicker;

/**
 * The phone-number screen: country code picker, number field and submit button.
 */
public final class FragmentEnterPhoneNumberBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CountryCodePicker ccp;
    public final EditText etPhoneNumber;
    public final Button btnSubmit;

    private FragmentEnterPhoneNumberBinding(LinearLayout rootView, CountryCodePicker ccp, EditText etPhoneNumber, Button btnSubmit) {
        this.rootView = rootView;
        this.ccp = ccp;
        this.etPhoneNumber = etPhoneNumber;
        this.btnSubmit = btnSubmit;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentEnterPhoneNumberBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no parent to create layout params from, so the
        // root's layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    public static FragmentEnterPhoneNumberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the parent only supplies layout params.
        // Attaching is done separately below, so one code path returns the layout root itself. If
        // attachToParent is true, parent must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_enter_phone_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in field order; the first missing one is named in the thrown exception.
     */
    public static FragmentEnterPhoneNumberBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ccp;
            // The view under R.id.ccp must be a CountryCodePicker or a subclass, or this
            // assignment throws ClassCastException.
            CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
            if (ccp == null) {
                break missingId;
            }

            id = R.id.et_phone_number;
            EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneNumber == null) {
                break missingId;
            }

            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new FragmentEnterPhoneNumberBinding((LinearLayout) rootView, ccp, etPhoneNumber, btnSubmit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
