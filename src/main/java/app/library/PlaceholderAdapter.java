/*
 * Supplies a RecyclerView with exactly one placeholder row built from the single-text layout.
 * bindHolder only checks its argument for null and sets nothing, so the row shows whatever the
 * inflated layout itself contains.
 */
package app.library;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.binding.SingleTextRowBinding;

// Always shows a single row.
public final class PlaceholderAdapter extends RecyclerView.Adapter {

    /**
     * Keeps no reference to the binding; only its root view is retained, as itemView.
     */
    public static final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(SingleTextRowBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
        }
    }

    public void bindHolder(PlaceholderViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public int getItemCount() {
        // Fixed at one regardless of any data, so the only position bound is 0.
        return 1;
    }

    @Override
    public PlaceholderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        SingleTextRowBinding binding = SingleTextRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new PlaceholderViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlaceholderViewHolder) holder, position);
    }
}
