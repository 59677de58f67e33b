/*
 * Feeds a RecyclerView with one row per entry of a list of LibraryItem objects. onCreateViewHolder
 * inflates an icon-and-text row, and onBindViewHolder hands off to bindHolder. bindHolder has the
 * holder write the item's name and attach the options-button listener, then attaches the row click
 * listener itself. Both listeners receive the position as it was at bind time, and the row count
 * follows the current list's size.
 */
package app.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.binding.IconTextRowBinding;

import listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public final class LibraryAdapter extends RecyclerView.Adapter {

    private final ItemClickListener viewClickListener;

    private final ItemClickListener optionsClickListener;

    /**
     * Holds LibraryItem entries but is typed as a raw List, so an element of any other type fails
     * the cast in bindOptions.
     */
    private List items;

    public LibraryAdapter(ItemClickListener viewClickListener, ItemClickListener optionsClickListener) {
        super();
        Intrinsics.checkNotNullParameter(viewClickListener, "viewClickListener");
        Intrinsics.checkNotNullParameter(optionsClickListener, "optionsClickListener");
        this.viewClickListener = viewClickListener;
        this.optionsClickListener = optionsClickListener;
        this.items = new ArrayList<>();
    }

    /**
     * Handles a whole-row click by passing holder.itemView rather than the view argument; both are
     * the same view, because the listener is set on itemView.
     */
    private static final void onItemViewClick(LibraryAdapter adapter, ItemViewHolder holder, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        adapter.viewClickListener.onItemClick(holder.itemView, position);
    }

    /**
     * Returns the live list rather than a copy, so callers change the adapter's own data through
     * it.
     */
    public final List getItems() {
        return this.items;
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        holder.bindOptions(position, this.optionsClickListener);
        // setOnClickListener replaces any listener left from an earlier bind, so a recycled view
        // reports only its newest position.
        holder.itemView.setOnClickListener(view -> onItemViewClick(this, holder, position, view));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        IconTextRowBinding binding = IconTextRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ItemViewHolder(binding);
    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView that the data changed.
     */
    public final void setItems(List items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    /**
     * Non-static inner class, so it can read the enclosing adapter's items list.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        private final IconTextRowBinding binding;

        public ItemViewHolder(IconTextRowBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        private static final void onOptionsClick(ItemClickListener optionsClickListener, int position, View view) {
            Intrinsics.checkNotNullParameter(optionsClickListener, "$optionsClickListener");
            optionsClickListener.onItemClick(view, position);
        }

        public final void bindOptions(int position, ItemClickListener optionsClickListener) {
            Intrinsics.checkNotNullParameter(optionsClickListener, "optionsClickListener");
            this.binding.nameText.setText(((LibraryItem) LibraryAdapter.this.getItems().get(position)).getName());
            this.binding.optionsButton.setOnClickListener(view -> onOptionsClick(optionsClickListener, position, view));
        }
    }
}
