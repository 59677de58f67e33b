/*
 * Gives typed access to a menu screen under a ConstraintLayout root: three material buttons plus a
 * title and a subtitle text view. The inflate overloads build the tree from LayoutIds2.mainMenu
 * and pass it to bind. bind looks up the five children in a fixed order. It returns a complete
 * binding, or it throws with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.resources2.LayoutIds2;
import app.resources2.ViewIds;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MainMenuBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final MaterialButton tertiaryButton;

    /**
     * Both text views are plain TextView, so any TextView subclass in the layout satisfies the
     * lookup.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private MainMenuBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton, @NonNull MaterialButton tertiaryButton,
            @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When reference is true, parent must be non-null; the view is added only after inflation, and
     * bind runs afterwards even if it was attached.
     */
    @NonNull
    public static MainMenuBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent, boolean reference) {
        View contentView = layoutInflater.inflate(LayoutIds2.mainMenu, parent, false);
        if (reference) {
            parent.addView(contentView);
        }
        return bind(contentView);
    }

    /**
     * Passes a null parent, so the root is neither attached nor given parent-derived layout
     * params.
     */
    @NonNull
    public static MainMenuBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MainMenuBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so a break reports the first gap; if the three
        // buttons are found but titleText is not, the message names ViewIds.titleText.
        missingId: {
            // The button ids carry a mainMenu prefix, so buttons with another layout's ids are not
            // matched.
            id = ViewIds.mainMenuPrimaryButton;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ViewIds.mainMenuSecondaryButton;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ViewIds.mainMenuTertiaryButton;
            MaterialButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // ViewIds.subtitleText is also the id ButtonRowBinding uses for its messageText; each
            // lookup searches only under its own root, so the shared id causes no clash.
            id = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout.
            return new MainMenuBinding((ConstraintLayout) rootView, primaryButton, secondaryButton, tertiaryButton, titleText, subtitleText);
        }
        // Reached only by a break; the resource name identifies which of the five ids was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
