/*
 * Binds a LinearLayout that holds a search text field, its surrounding input layout and a
 * RecyclerView, giving typed access to each. bind looks the children up in a fixed order
 * (searchInput, recyclerView, then inputLayout) and throws, naming the first id it cannot find.
 */
package com.cysarex.resmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.BindingIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SearchableLanguageListBinding implements ViewBinding {
    public final TextInputLayout inputLayout;
    public final RecyclerView recyclerView;
    private final LinearLayout rootView;
    public final TextInputEditText searchInput;

    private SearchableLanguageListBinding(LinearLayout rootView, TextInputEditText searchInput, RecyclerView recyclerView, TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.recyclerView = recyclerView;
        this.inputLayout = inputLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SearchableLanguageListBinding bind(View rootView) {
        int i = BindingIds.searchInput;
        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
        if (textInputEditText != null) {
            int i2 = BindingIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, i2);
            if (recyclerView != null) {
                int i3 = BindingIds.inputLayout;
                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, i3);
                if (textInputLayout != null) {
                    // The root cast throws ClassCastException if the view passed in is not a
                    // LinearLayout, but only after all three children were found.
                    return new SearchableLanguageListBinding((LinearLayout) rootView, textInputEditText, recyclerView, textInputLayout);
                }
                // i always ends up holding the id that failed: if searchInput and recyclerView are
                // found but inputLayout is not, i becomes i3 and the message names inputLayout.
                i = i3;
            } else {
                i = i2;
            }
        }
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
