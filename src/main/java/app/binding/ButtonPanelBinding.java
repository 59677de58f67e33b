package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.resources2.ViewIds;

/**
 * Holds the panel's views. There is no inflate method here, so callers bind a view that is already
 * inflated.
 */
public final class ButtonPanelBinding implements z5.a_2 {
    private final ConstraintLayout rootLayout;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final TextView messageText;

    private ButtonPanelBinding(ConstraintLayout rootLayout,
                               MaterialButton primaryButton,
                               MaterialButton secondaryButton,
                               TextView messageText) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageText = messageText;
    }

    /**
     * Lookups run in field order, and the first missing view stops the chain and is the one
     * reported. The root must be a ConstraintLayout or the cast throws ClassCastException.
     */
    public static ButtonPanelBinding bind(View view) {
        int viewId = ViewIds.primaryButton;
        MaterialButton primaryButton = (MaterialButton) z5.b_2.a(view, viewId);
        if (primaryButton != null) {
            viewId = ViewIds.secondaryButton;
            MaterialButton secondaryButton = (MaterialButton) z5.b_2.a(view, viewId);
            if (secondaryButton != null) {
                viewId = ViewIds.messageText;
                TextView messageText = (TextView) z5.b_2.a(view, viewId);
                if (messageText != null) {
                    // Both buttons have the same type, so swapping primaryButton and
                    // secondaryButton here compiles but exchanges the two fields.
                    return new ButtonPanelBinding(
                            (ConstraintLayout) view,
                            primaryButton,
                            secondaryButton,
                            messageText
                    );
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
