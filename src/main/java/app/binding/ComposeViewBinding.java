package app.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIds;

/**
 * Holds the single required child view together with its ConstraintLayout root.
 */
public final class ComposeViewBinding implements z5.a_2 {
    private final ConstraintLayout rootLayout;
    public final ComposeView composeView;

    private ComposeViewBinding(ConstraintLayout rootLayout, ComposeView composeView) {
        this.rootLayout = rootLayout;
        this.composeView = composeView;
    }

    /**
     * Throws NullPointerException naming the resource when composeView is absent. A root that is
     * not a ConstraintLayout fails the cast with ClassCastException.
     */
    public static ComposeViewBinding bind(View view) {
        int viewId = ViewIds.composeView;
        ComposeView composeView = (ComposeView) z5.b_2.a(view, viewId);
        if (composeView == null) {
            String resourceName = view.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ComposeViewBinding((ConstraintLayout) view, composeView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
