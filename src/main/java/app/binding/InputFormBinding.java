/*
 * Gives typed access to an input form under a LinearLayout root: save and cancel material buttons,
 * a text field, and its text-input layout. inflate builds the tree from LayoutIds2.inputForm,
 * optionally attaches it to a parent, and then calls bind. bind resolves the four children in
 * order. It either returns a complete binding or throws, naming the first missing id.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources2.LayoutIds2;
import app.resources2.ViewIds;

public final class InputFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final MaterialButton cancelButton;

    /**
     * inputField and inputLayout are looked up independently; bind does not check that the field
     * sits inside the layout.
     */
    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextInputLayout inputLayout;

    private InputFormBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton saveButton,
            @NonNull MaterialButton cancelButton, @NonNull TextInputEditText inputField,
            @NonNull TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * When reference is true, parent must be non-null. Attachment happens before bind, so if bind
     * throws, the view stays attached to parent.
     */
    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent, boolean reference) {
        View contentView = layoutInflater.inflate(LayoutIds2.inputForm, parent, false);
        if (reference) {
            parent.addView(contentView);
        }
        return bind(contentView);
    }

    /**
     * Passes a null parent, so the inflater gives the root no parent-derived layout params and
     * does not attach it.
     */
    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it holding the first absent view's
        // id; with no save button present, the message names ViewIds.saveButton.
        missingId: {
            id = ViewIds.saveButton;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // Looked up under ViewIds.inputFormCancelButton, so a cancel button that carries
            // another screen's id is not found here.
            id = ViewIds.inputFormCancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ViewIds.inputField;
            TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ViewIds.inputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; other root types raise ClassCastException.
            return new InputFormBinding((LinearLayout) rootView, saveButton, cancelButton, inputField, inputLayout);
        }
        // Reached only by a break; getResourceName gives the package:type/entry name of the id
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
