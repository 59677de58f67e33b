/*
 * Gives typed access to nine controls of a debug panel under a ConstraintLayout root. The controls
 * are material, plain and AppCompat buttons, two AppCompat image buttons and an edge-detection
 * debug view. bind is the only way to get an instance. It resolves each id in a fixed order and
 * either builds the binding or throws with the resource name of the first absent view.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.cysarex.common.views.EdgeDetectionDebugView;

import app.resources2.ViewIds;

public final class DebugPanelBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton primaryButton;

    /**
     * secondaryButton and tertiaryButton accept any Button in the layout, while primaryButton and
     * quaternaryButton require a MaterialButton under their ids.
     */
    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final Button tertiaryButton;

    @NonNull
    public final MaterialButton quaternaryButton;

    /**
     * compatButton and compatImageButton require AppCompat widget classes; a framework Button
     * under these ids would fail the cast in bind.
     */
    @NonNull
    public final AppCompatButton compatButton;

    @NonNull
    public final AppCompatImageButton compatImageButton;

    /**
     * Looked up under ViewIds.debugHelpButton, an id separate from the camera screen's help
     * button.
     */
    @NonNull
    public final Button helpButton;

    @NonNull
    public final AppCompatImageButton closeImageButton;

    /**
     * bind checks only that this view exists and has this class; nothing on it is configured here.
     */
    @NonNull
    public final EdgeDetectionDebugView edgeDetectionView;

    /**
     * Private, so the only way to get an instance is through bind, which passes only views it has
     * found.
     */
    private DebugPanelBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton primaryButton,
            @NonNull Button secondaryButton, @NonNull Button tertiaryButton,
            @NonNull MaterialButton quaternaryButton, @NonNull AppCompatButton compatButton,
            @NonNull AppCompatImageButton compatImageButton, @NonNull Button helpButton,
            @NonNull AppCompatImageButton closeImageButton, @NonNull EdgeDetectionDebugView edgeDetectionView) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.compatButton = compatButton;
        this.compatImageButton = compatImageButton;
        this.helpButton = helpButton;
        this.closeImageButton = closeImageButton;
        this.edgeDetectionView = edgeDetectionView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a ConstraintLayout whose descendants carry all nine ids; a view of a
     * different class under one of them raises ClassCastException rather than the missing-view
     * message.
     */
    @NonNull
    public static DebugPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching. If everything from debugPrimaryButton through
        // compatButton is found but compatImageButton is not, id holds ViewIds.compatImageButton
        // when the block is left.
        missingId: {
            id = ViewIds.debugPrimaryButton;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ViewIds.debugSecondaryButton;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ViewIds.debugTertiaryButton;
            Button tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = ViewIds.quaternaryButton;
            MaterialButton quaternaryButton = ViewBindings.findChildViewById(rootView, id);
            if (quaternaryButton == null) {
                break missingId;
            }

            id = ViewIds.compatButton;
            AppCompatButton compatButton = ViewBindings.findChildViewById(rootView, id);
            if (compatButton == null) {
                break missingId;
            }

            id = ViewIds.compatImageButton;
            AppCompatImageButton compatImageButton = ViewBindings.findChildViewById(rootView, id);
            if (compatImageButton == null) {
                break missingId;
            }

            id = ViewIds.debugHelpButton;
            Button helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = ViewIds.closeImageButton;
            AppCompatImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
            if (closeImageButton == null) {
                break missingId;
            }

            // The last lookup; passing it means all nine ids were resolved.
            id = ViewIds.edgeDetectionView;
            EdgeDetectionDebugView edgeDetectionView = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetectionView == null) {
                break missingId;
            }

            // Arguments are positional; secondaryButton, tertiaryButton and helpButton share the
            // type Button, so reordering them would compile and would swap the fields.
            return new DebugPanelBinding((ConstraintLayout) rootView, primaryButton, secondaryButton, tertiaryButton, quaternaryButton, compatButton, compatImageButton, helpButton, closeImageButton, edgeDetectionView);
        }
        // Reached only by a break; the readable resource name identifies which of the nine ids was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
