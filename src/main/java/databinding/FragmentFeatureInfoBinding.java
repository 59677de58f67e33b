/*
 * Gives typed access to a button and a message text view under a ConstraintLayout root. bind looks
 * up the button and then the text, and either returns the binding or throws with the resource name
 * of the first absent id.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIds;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentFeatureInfoBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView messageText;

    /**
     * Private, so the only way to get an instance is through bind, which passes only views it has
     * found.
     */
    private FragmentFeatureInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
            @NonNull TextView messageText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeatureInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The actionButton field is filled from ViewIds.confirmTextButton, not from an id
            // named after the field.
            id = ViewIds.confirmTextButton;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.messageText;
            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root.
            return new FragmentFeatureInfoBinding((ConstraintLayout) rootView, actionButton, messageText);
        }
        // Reached only by a break; if the button is present but the text is not, the message names
        // ViewIds.messageText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
