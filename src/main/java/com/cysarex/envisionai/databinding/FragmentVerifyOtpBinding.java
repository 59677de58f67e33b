/*
 * Inflates fragment_verify_otp and binds a text view, an edit text and two buttons under its
 * LinearLayout root. inflate creates the tree and, if asked, adds it to the parent before calling
 * bind. bind looks the four ids up in turn, and either returns a binding whose public fields are
 * all non-null or throws NullPointerException with the resource name of the first missing id.
 */
package com.cysarex.envisionai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;

/**
 * The code screen: the text naming the number, the code field, and the verify and resend buttons.
 */
public final class FragmentVerifyOtpBinding implements ViewBinding {
    /**
     * Not reachable from outside except through getRoot, which returns the same instance.
     */
    private final LinearLayout rootView;
    public final TextView claicTvContent;
    public final EditText claicEtOtpValue;
    public final Button claicBtnVerifyOtp;
    public final Button claicBtnResendCode;

    private FragmentVerifyOtpBinding(LinearLayout rootView, TextView claicTvContent, EditText claicEtOtpValue, Button claicBtnVerifyOtp, Button claicBtnResendCode) {
        this.rootView = rootView;
        this.claicTvContent = claicTvContent;
        this.claicEtOtpValue = claicEtOtpValue;
        this.claicBtnVerifyOtp = claicBtnVerifyOtp;
        this.claicBtnResendCode = claicBtnResendCode;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root comes back detached.
     */
    public static FragmentVerifyOtpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVerifyOtpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching. The parent is still passed so the root gets
        // layout params matching it.
        View root = inflater.inflate(R.layout.fragment_verify_otp, parent, false);
        // Requires a non-null parent when attachToParent is true. Otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing view throws while the root stays attached to
        // parent.
        return bind(root);
    }

    /**
     * Looks the views up in field order; the first missing one is named in the thrown exception.
     */
    public static FragmentVerifyOtpBinding bind(View rootView) {
        int id;
        // id always holds the id of the lookup being checked. For example, if only
        // claic_btn_resend_code is absent, the last break leaves id at R.id.claic_btn_resend_code
        // and that name goes into the message.
        missingId: {
            id = R.id.claic_tv_content;
            TextView claicTvContent = ViewBindings.findChildViewById(rootView, id);
            if (claicTvContent == null) {
                break missingId;
            }

            id = R.id.claic_et_otp_value;
            EditText claicEtOtpValue = ViewBindings.findChildViewById(rootView, id);
            if (claicEtOtpValue == null) {
                break missingId;
            }

            id = R.id.claic_btn_verify_otp;
            Button claicBtnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
            if (claicBtnVerifyOtp == null) {
                break missingId;
            }

            id = R.id.claic_btn_resend_code;
            Button claicBtnResendCode = ViewBindings.findChildViewById(rootView, id);
            if (claicBtnResendCode == null) {
                break missingId;
            }

            // The LinearLayout cast is last, after all four lookups pass. A different root type
            // throws ClassCastException.
            return new FragmentVerifyOtpBinding((LinearLayout) rootView, claicTvContent, claicEtOtpValue, claicBtnVerifyOtp, claicBtnResendCode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
