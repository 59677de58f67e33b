/*
 * Holds typed references to one library row's root, label, delete button and separator. inflate
 * creates the row layout and passes it to bind, which needs all three children present. A row can
 * also be bound from an existing view through bind alone.
 */
package com.cysarex.envisionai.teach_faces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;

/** Views of item_library: one taught face: its name, its delete button and the separator under it. */
public final class ItemLibraryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemLibraryLabel;

    @NonNull
    public final Button buttonDelete;

    /**
     * Typed as plain View, so any view class works for the separator.
     */
    @NonNull
    public final View itemLibrarySeparator;

    private ItemLibraryBinding(@NonNull LinearLayout rootView, @NonNull TextView itemLibraryLabel, @NonNull Button buttonDelete, @NonNull View itemLibrarySeparator) {
        this.rootView = rootView;
        this.itemLibraryLabel = itemLibraryLabel;
        this.buttonDelete = buttonDelete;
        this.itemLibrarySeparator = itemLibrarySeparator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, since the row is added to it directly.
     */
    @NonNull
    public static ItemLibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the row itself rather than the parent. The
        // row can then be bound, and the parent is still used for its layout params.
        View root = inflater.inflate(R.layout.item_library, parent, false);
        // Attachment is done by hand here, after inflation, so bind always receives the row's own
        // root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLibraryBinding bind(@NonNull View rootView) {
        TextView itemLibraryLabel = ViewBindings.findChildViewById(rootView, R.id.itemLibraryLabel);
        if (itemLibraryLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.itemLibraryLabel));
        }
        Button buttonDelete = ViewBindings.findChildViewById(rootView, R.id.buttonDelete);
        if (buttonDelete == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonDelete));
        }
        // The lookups run label, then delete button, then separator, and the first one absent
        // raises the exception.
        View itemLibrarySeparator = ViewBindings.findChildViewById(rootView, R.id.itemLibrarySeparator);
        if (itemLibrarySeparator == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.itemLibrarySeparator));
        }
        // The row root must be a LinearLayout; any other type throws ClassCastException.
        return new ItemLibraryBinding((LinearLayout) rootView, itemLibraryLabel, buttonDelete, itemLibrarySeparator);
    }
}
