/*
 * Binds the fragment_about root. bind looks up both required children, throws with the resource
 * name of a missing one, and casts the root to LinearLayout only once both are found. The private
 * constructor only stores the three views, so every instance comes from bind.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.envisionai.R;

/** Views of fragment_about: the version line and the container the about rows are added to. */
public final class FragmentAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final LinearLayout container;

    private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView labelThree,
            @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.labelThree = labelThree;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutBinding bind(@NonNull View rootView) {
        // Both lookups run before either result is checked.
        TextView labelThree = ViewBindings.findChildViewById(rootView, R.id.labelThree);
        LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
        if (labelThree == null || container == null) {
            // When both views are absent, labelThree is named because it is tested first.
            int id = labelThree == null ? R.id.labelThree : R.id.container;
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // A root that is not a LinearLayout throws ClassCastException here, not the
        // NullPointerException above.
        return new FragmentAboutBinding((LinearLayout) rootView, labelThree, container);
    }
}
