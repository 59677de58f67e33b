/*
 * Gives typed access to two text views and a button in fragment_too_many_requests under a
 * LinearLayout root. inflate builds the layout, optionally adds it to a parent, then passes the
 * root to bind. bind either returns a binding with every field non-null or throws
 * NullPointerException naming the first missing id.
 */
package com.cysarex.envisionai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;

/**
 * The limit screen: title, explanation and the contact-support button.
 */
public final class FragmentTooManyRequestsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final Button btnAction;

    private FragmentTooManyRequestsBinding(LinearLayout rootView, TextView tvTitle, TextView tvSubtitle, Button btnAction) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.btnAction = btnAction;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so the root is left detached.
     */
    public static FragmentTooManyRequestsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTooManyRequestsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The attach step is done by hand below when
        // attachToParent is set.
        View root = inflater.inflate(R.layout.fragment_too_many_requests, parent, false);
        // A null parent with attachToParent true throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in field order; the first missing one is named in the thrown exception.
     */
    public static FragmentTooManyRequestsBinding bind(View rootView) {
        int id;
        // Each break exits to the throw with id still set to the failing lookup. For example, if
        // tv_title and tv_subtitle exist but btn_action does not, id equals R.id.btn_action there.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.btn_action;
            Button btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            // Casting the root last means a wrong root type surfaces as ClassCastException only
            // when every child is present.
            return new FragmentTooManyRequestsBinding((LinearLayout) rootView, tvTitle, tvSubtitle, btnAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
