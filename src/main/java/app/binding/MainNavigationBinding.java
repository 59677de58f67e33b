/*
 * Gives typed access to the LayoutIds2.mainNavigation layout. inflate inflates it, optionally adds
 * it to a parent, and passes the root to bind, which finds a BottomNavigationView, a FrameLayout
 * and a Toolbar under a ConstraintLayout root. The root doubles as contentLayout, so getRoot and
 * that field return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.resources2.LayoutIds2;
import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainNavigationBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final BottomNavigationView bottomNavigation;
    public final FrameLayout contentFrame;
    public final ConstraintLayout contentLayout;
    public final Toolbar toolbar;

    private MainNavigationBinding(ConstraintLayout rootLayout,
                                  BottomNavigationView bottomNavigation,
                                  FrameLayout contentFrame,
                                  ConstraintLayout contentLayout,
                                  Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.bottomNavigation = bottomNavigation;
        this.contentFrame = contentFrame;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    public static MainNavigationBinding bind(View view) {
        // viewId tracks the ID being looked up. When bottomNavigation and contentFrame are found
        // but the toolbar is not, the message names the toolbar's resource.
        int viewId = ViewIds.bottomNavigation;
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(view, viewId);
        if (bottomNavigation != null) {
            viewId = ViewIds.contentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(view, viewId);
            if (contentFrame != null) {
                // The root is cast here, between the second and third lookups. A root that is not
                // a ConstraintLayout therefore throws ClassCastException before a missing toolbar
                // can be reported, but only after a missing navigation view or frame would have
                // been reported.
                ConstraintLayout root = (ConstraintLayout) view;
                viewId = ViewIds.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(view, viewId);
                if (toolbar != null) {
                    return new MainNavigationBinding(root, bottomNavigation, contentFrame, root, toolbar);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static MainNavigationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainNavigationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the returned view is the layout's own root and not
        // the parent. addView then attaches it when asked, which needs a non-null parent; with the
        // one-argument overload nothing is attached.
        View root = inflater.inflate(LayoutIds2.mainNavigation, parent, false);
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
