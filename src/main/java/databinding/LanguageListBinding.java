/*
 * Builds the translation language dialog from the language_list layout and gives callers its root,
 * the language list and the confirm button, with the list already given a vertical layout manager.
 * Callers only need to attach an adapter and a click handler.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysarex.envisionai.R;

/** Holds the translation language dialog's views: the language list and the confirm button. */
public final class LanguageListBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final RecyclerView languageRecyclerView;
    public final Button confirmButton;

    private LanguageListBinding(LinearLayout rootLayout, RecyclerView languageRecyclerView, Button confirmButton) {
        this.rootLayout = rootLayout;
        this.languageRecyclerView = languageRecyclerView;
        this.confirmButton = confirmButton;
    }

    public static LanguageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is never attached during inflation. That way the same root goes to the
        // binding whether or not it is added below, and a true attachToParent then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.language_list, parent, false);
        if (attachToParent) parent.addView(root);
        // The layout's root view must be a LinearLayout, or this cast throws ClassCastException.
        LanguageListBinding binding = new LanguageListBinding((LinearLayout) root,
                root.findViewById(R.id.languageRecyclerView), root.findViewById(R.id.confirmButton));
        // The layout manager is set here so that an adapter set later shows rows.
        binding.languageRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        return binding;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
