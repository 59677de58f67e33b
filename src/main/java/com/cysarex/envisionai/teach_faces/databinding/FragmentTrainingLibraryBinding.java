/*
 * Holds typed references to the training library layout's root, its empty-state text and its list.
 * bind requires both child views under the given root and throws at the first one not found.
 */
package com.cysarex.envisionai.teach_faces.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cysarex.envisionai.R;

/** Views of fragment_training_library: the list of taught faces, or the text shown when there are none. */
public final class FragmentTrainingLibraryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentTrainingLibraryBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrainingLibraryBinding bind(@NonNull View rootView) {
        // Looked up first, so a layout missing both views reports emptyView.
        TextView emptyView = ViewBindings.findChildViewById(rootView, R.id.emptyView);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.emptyView));
        }
        // The same id name is used in the object list layout. Lookup is limited to this root's
        // children, so the two bindings do not mix up their views.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recyclerView));
        }
        // The root must be a FrameLayout, or the cast throws ClassCastException.
        return new FragmentTrainingLibraryBinding((FrameLayout) rootView, emptyView, recyclerView);
    }
}
