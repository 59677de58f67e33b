/*
 * Builds a typed holder for the product row layout. inflate creates the view tree and always hands
 * it to bind, which looks up the icon and the label by id. bind then either returns the holder or
 * throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.BindingIds;
import app.res.BindingLayouts;

public final class ProductItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView, because bind passes the cast root for both arguments.
     */
    public final ConstraintLayout layout;
    public final ImageView icon;
    public final TextView label;

    private ProductItemBinding(ConstraintLayout rootView, ConstraintLayout layout, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.layout = layout;
        this.icon = icon;
        this.label = label;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ProductItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProductItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view itself afterwards, so parent must be
        // non-null whenever attachToParent is true, or addView throws.
        View view = inflater.inflate(BindingLayouts.productItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ProductItemBinding bind(View rootView) {
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int i = BindingIds.icon;
        ImageView imageView = ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            int i2 = BindingIds.label;
            TextView textView = ViewBindings.findChildViewById(rootView, i2);
            if (textView != null) {
                return new ProductItemBinding(constraintLayout, constraintLayout, imageView, textView);
            }
            // Moves the reported id to the label, so when the icon is found but the label is
            // missing, the message names the label rather than the icon.
            i = i2;
        }
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
