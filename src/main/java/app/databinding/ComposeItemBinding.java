/*
 * Wraps an already-inflated FrameLayout row and its ComposeView child so callers reach the child
 * through a field instead of repeated lookups; bind is the only way to build one, and it fails
 * fast when the child is missing.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.BindingIds;

public final class ComposeItemBinding implements ViewBinding {
    public final ComposeView composeView;
    private final FrameLayout rootView;

    private ComposeItemBinding(FrameLayout rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ComposeItemBinding bind(View rootView) {
        int i = BindingIds.composeView;
        // Null here means no descendant carries this id, and the error path below then names that
        // id.
        ComposeView composeView = ViewBindings.findChildViewById(rootView, i);
        if (composeView != null) {
            return new ComposeItemBinding((FrameLayout) rootView, composeView);
        }
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
