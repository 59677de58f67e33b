/*
 * Gives typed access to a layout with a ConstraintLayout root that holds an ImageView, a
 * FragmentContainerView and a Toolbar. Both inflate overloads inflate LayoutIds2.fragmentHost,
 * optionally add the result to a parent, and then hand the root to bind. bind looks up the three
 * children in order and throws as soon as one is absent; the one-argument overload inflates with
 * no parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.resources2.LayoutIds2;
import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHostBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final ImageView imageView;
    public final FragmentContainerView fragmentContainer;
    public final Toolbar toolbar;

    private FragmentHostBinding(ConstraintLayout layout, ImageView imageView,
                                FragmentContainerView fragmentContainer, Toolbar toolbar) {
        this.rootLayout = layout;
        this.imageView = imageView;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    public static FragmentHostBinding bind(View view) {
        // viewId always holds the ID of the most recent lookup, so the message after the nested
        // ifs names the view that failed: with the image view and the container present but no
        // toolbar, it names the toolbar's ID.
        int viewId = ViewIds.imageView;
        ImageView imageView = ViewBindings.findChildViewById(view, viewId);
        if (imageView != null) {
            viewId = ViewIds.fragmentContainer;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, viewId);
            if (fragmentContainer != null) {
                viewId = ViewIds.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(view, viewId);
                if (toolbar != null) {
                    return new FragmentHostBinding((ConstraintLayout) view, imageView, fragmentContainer, toolbar);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentHostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root takes layout parameters from it. Attaching is done
        // by hand below, before bind runs, so a failed bind leaves the root already added.
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds2.fragmentHost, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
