/*
 * Gives typed access to nineteen child views of a camera screen whose root is a ConstraintLayout.
 * Most of them are image buttons (flash, camera switch, capture, gallery, zoom in and out, rotate,
 * close), alongside plain and material buttons, a result list, nested layouts, a divider, a
 * preview image and a progress row. Only bind is offered, so the caller must already hold the
 * inflated tree. bind resolves each child in a fixed sequence. It either returns a binding with
 * every field set or throws, naming the first id it could not resolve.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it already typed as
     * ConstraintLayout so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton flashButton;

    /**
     * Typed as a plain Button, unlike most controls here, and looked up under
     * ViewIds.cameraHelpButton.
     */
    @NonNull
    public final Button helpButton;

    @NonNull
    public final ImageButton switchCameraButton;

    @NonNull
    public final ImageButton captureButton;

    @NonNull
    public final ImageButton galleryButton;

    /**
     * Also a plain Button; any Button subclass in the layout satisfies the lookup.
     */
    @NonNull
    public final Button settingsButton;

    @NonNull
    public final ImageButton zoomInButton;

    @NonNull
    public final ImageButton zoomOutButton;

    @NonNull
    public final ImageButton rotateButton;

    @NonNull
    public final ImageButton closeButton;

    /**
     * confirmButton and cancelButton are MaterialButton, so the layout must declare that class or
     * a subclass under their ids.
     */
    @NonNull
    public final MaterialButton confirmButton;

    /**
     * Looked up under ViewIds.cameraCancelButton.
     */
    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final ConstraintLayout overlayLayout;

    /**
     * Declared as a plain View, so any widget type carrying ViewIds.divider satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final LinearLayout progressRow;

    @NonNull
    public final ProgressBar progressBar;

    private CameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton flashButton,
            @NonNull Button helpButton, @NonNull ImageButton switchCameraButton,
            @NonNull ImageButton captureButton, @NonNull ImageButton galleryButton,
            @NonNull Button settingsButton, @NonNull ImageButton zoomInButton,
            @NonNull ImageButton zoomOutButton, @NonNull ImageButton rotateButton,
            @NonNull ImageButton closeButton, @NonNull MaterialButton confirmButton,
            @NonNull MaterialButton cancelButton, @NonNull RecyclerView resultList,
            @NonNull ConstraintLayout overlayLayout, @NonNull View divider, @NonNull ImageView previewImage,
            @NonNull ConstraintLayout controlsLayout, @NonNull LinearLayout progressRow,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.flashButton = flashButton;
        this.helpButton = helpButton;
        this.switchCameraButton = switchCameraButton;
        this.captureButton = captureButton;
        this.galleryButton = galleryButton;
        this.settingsButton = settingsButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.rotateButton = rotateButton;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.resultList = resultList;
        this.overlayLayout = overlayLayout;
        this.divider = divider;
        this.previewImage = previewImage;
        this.controlsLayout = controlsLayout;
        this.progressRow = progressRow;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a ConstraintLayout whose descendants carry all nineteen ids.
     * findChildViewById returns null for an absent id. Its generic result is cast to each local's
     * declared type, so a view of the wrong class under a correct id fails with ClassCastException
     * instead of the missing-view message.
     */
    @NonNull
    public static CameraBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block has two exits: the return at its end, or a break that skips the
        // constructor and falls through to the error below with id still set to the lookup that
        // failed.
        missingId: {
            // Lookups run top to bottom in this order, so when several views are absent only the
            // first is reported; a layout missing both flashButton and progressBar reports
            // ViewIds.flashButton.
            id = ViewIds.flashButton;
            ImageButton flashButton = ViewBindings.findChildViewById(rootView, id);
            if (flashButton == null) {
                break missingId;
            }

            id = ViewIds.cameraHelpButton;
            Button helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = ViewIds.switchCameraButton;
            ImageButton switchCameraButton = ViewBindings.findChildViewById(rootView, id);
            if (switchCameraButton == null) {
                break missingId;
            }

            id = ViewIds.captureButton;
            ImageButton captureButton = ViewBindings.findChildViewById(rootView, id);
            if (captureButton == null) {
                break missingId;
            }

            id = ViewIds.galleryButton;
            ImageButton galleryButton = ViewBindings.findChildViewById(rootView, id);
            if (galleryButton == null) {
                break missingId;
            }

            id = ViewIds.settingsButton;
            Button settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = ViewIds.zoomInButton;
            ImageButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
            if (zoomInButton == null) {
                break missingId;
            }

            id = ViewIds.zoomOutButton;
            ImageButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
            if (zoomOutButton == null) {
                break missingId;
            }

            id = ViewIds.rotateButton;
            ImageButton rotateButton = ViewBindings.findChildViewById(rootView, id);
            if (rotateButton == null) {
                break missingId;
            }

            id = ViewIds.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ViewIds.confirmButton;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // Each step reassigns id before its lookup; skipping that assignment would make a
            // failure here report the previous view's id.
            id = ViewIds.cameraCancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ViewIds.resultList;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            id = ViewIds.overlayLayout;
            ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.previewImage;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = ViewIds.controlsLayout;
            ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }

            id = ViewIds.progressRow;
            LinearLayout progressRow = ViewBindings.findChildViewById(rootView, id);
            if (progressRow == null) {
                break missingId;
            }

            // The last lookup; reaching the constructor means all nineteen ids were found.
            id = ViewIds.cameraProgressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Arguments are positional, so their order must match the constructor's parameters.
            // Swapping two views of the same type, such as zoomInButton and zoomOutButton, would
            // still compile and would cross the two fields.
            return new CameraBinding((ConstraintLayout) rootView, flashButton, helpButton, switchCameraButton, captureButton, galleryButton, settingsButton, zoomInButton, zoomOutButton, rotateButton, closeButton, confirmButton, cancelButton, resultList, overlayLayout, divider, previewImage, controlsLayout, progressRow, progressBar);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so an absent
        // progress bar yields a name ending in cameraProgressBar.
        String missingId = rootView.getResources().getResourceName(id);
        // Because of this throw, a binding never exists with a field left unfilled.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
