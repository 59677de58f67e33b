/*
 * Holds typed references to the object list layout's root and RecyclerView. bind looks the list up
 * under the given root and fails at once if it is absent.
 */
package com.cysarex.envisionai.scan_find.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.envisionai.R;

/** Views of fragment_object_list: the list of objects. */
public final class FragmentObjectListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentObjectListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentObjectListBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            // The message names the missing view by its resource name, read from the root's
            // resources.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recyclerView));
        }
        // The root must be a FrameLayout; any other view type makes this cast throw
        // ClassCastException.
        return new FragmentObjectListBinding((FrameLayout) rootView, recyclerView);
    }
}
