/*
 * Wraps a NestedScrollView-rooted tree with seven LinearLayout rows and a footer TextView. bind
 * looks up the rows from one to seven and then the footer, and throws a NullPointerException
 * naming the first id that comes back null. Otherwise it casts the root and builds the binding.
 * The fields are declared alphabetically while the constructor takes the rows in numeric order,
 * and assignment is by name. The footer id is the one FragmentHelpBinding and
 * FragmentTutorialBinding also read.
 */
package com.cysarex.glassessettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import pl.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a scrolling layout with seven rows and a footer.
 */
public final class FragmentSettingsListBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Comes from ViewIds.footerText, which is checked last, after all seven rows.
     */
    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout rowFive;

    @NonNull
    public final LinearLayout rowFour;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowSeven;

    @NonNull
    public final LinearLayout rowSix;

    @NonNull
    public final LinearLayout rowThree;

    @NonNull
    public final LinearLayout rowTwo;

    /**
     * Parameter order matches bind's lookups, rows one to seven and then the footer, and the final
     * call in bind passes them in that order.
     */
    private FragmentSettingsListBinding(@NonNull NestedScrollView rootView,
                              @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo,
                              @NonNull LinearLayout rowThree, @NonNull LinearLayout rowFour,
                              @NonNull LinearLayout rowFive, @NonNull LinearLayout rowSix,
                              @NonNull LinearLayout rowSeven, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.footerText = footerText;
        this.rowFive = rowFive;
        this.rowFour = rowFour;
        this.rowOne = rowOne;
        this.rowSeven = rowSeven;
        this.rowSix = rowSix;
        this.rowThree = rowThree;
        this.rowTwo = rowTwo;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        missingId:
        {
            // id is reassigned before each lookup, so on break it names the failing view. For
            // example, rows one to three present and rowFour absent give a message naming rowFour,
            // and rowFive onward is never looked up.
            id = ViewIds.rowOne;
            LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = ViewIds.rowTwo;
            LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = ViewIds.rowThree;
            LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            id = ViewIds.rowFour;
            LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }

            // rowFive uses the rowFive id, which FragmentTutorialBinding reads as its third row.
            id = ViewIds.rowFive;
            LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
            if (rowFive == null) {
                break missingId;
            }

            // Of this class's row ids, FragmentTutorialBinding reads only rowFive; rowSix and
            // rowSeven appear in no other binding here.
            id = ViewIds.rowSix;
            LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id);
            if (rowSix == null) {
                break missingId;
            }

            id = ViewIds.rowSeven;
            LinearLayout rowSeven = ViewBindings.findChildViewById(rootView, id);
            if (rowSeven == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The NestedScrollView cast runs only after all eight children are found, so a wrong
            // root type throws ClassCastException rather than the missing-view exception.
            return new FragmentSettingsListBinding((NestedScrollView) rootView, rowOne, rowTwo, rowThree,
                    rowFour, rowFive, rowSix, rowSeven, footerText);
        }
        // getResourceName returns the package:type/entry name, and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
