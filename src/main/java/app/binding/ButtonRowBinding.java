/*
 * Gives typed access to the four child views of the button-row layout, which has a LinearLayout
 * root. Both inflate overloads build the tree from LayoutIds2.buttonRow and pass it to bind. bind
 * looks up each child by id in a fixed order. It returns a fully populated binding, or it throws
 * with the resource name of the first id it could not find. Every field is final, so callers read
 * the views directly after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.LayoutIds2;
import app.resources2.ViewIds;

public final class ButtonRowBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it already typed as
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton okButton;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton retryButton;

    /**
     * Filled from the view whose id is ViewIds.subtitleText, not from an id that matches this
     * field's name.
     */
    @NonNull
    public final TextView messageText;

    private ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton okButton,
            @NonNull MaterialButton cancelButton, @NonNull MaterialButton retryButton,
            @NonNull TextView messageText) {
        this.rootView = rootView;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.retryButton = retryButton;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent lets the inflater give the root layout params derived from parent without
     * attaching it; when reference is true the view is added to parent afterwards, so parent must
     * be non-null in that case.
     */
    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent,
            boolean reference) {
        // Attachment is done by hand rather than by the inflater, so the new root view is
        // available to pass to bind whether or not it was attached.
        View contentView = layoutInflater.inflate(LayoutIds2.buttonRow, parent, false);
        if (reference) {
            parent.addView(contentView);
        }
        return bind(contentView);
    }

    /**
     * Passes a null parent and no attachment, so the root gets no parent-derived layout params.
     */
    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ButtonRowBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id holding the first absent
        // view; if okButton is found but cancelButton is not, the message names
        // ViewIds.buttonRowCancelButton.
        missingId: {
            id = ViewIds.okButton;
            MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = ViewIds.buttonRowCancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ViewIds.retryButton;
            MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast requires the bound root to be a LinearLayout; any other root type raises
            // ClassCastException here.
            return new ButtonRowBinding((LinearLayout) rootView, okButton, cancelButton, retryButton, messageText);
        }
        // Reached only by a break; getResourceName turns the numeric id into a readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
