/*
 * Lists RalraRixPojo products as rows that show only a localized title. onCreateViewHolder
 * inflates the product row and caches its title view. bindItem sets the title and attaches a
 * listener that forwards the bound position to the ItemClickListener supplied at construction. The
 * language code is read once, when the adapter is created.
 */
package app.ralrarix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.barcode.api.IdResourcesPrimary;
import app.barcode.api.IdResourcesSecondary;
import app.listener.ItemClickListener;
import logging.AppLog;

import com.cysarex.envisionai.zapvision.model.LocalizedTitleKt;
import com.cysarex.envisionai.zapvision.model.RalraRixPojo;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private final List<RalraRixPojo> productList;
    /**
     * Language code such as "en", captured once and passed to getLocalizedTitle for every row.
     */
    private final String locale;
    private final ItemClickListener viewClickListener;

    public ProductAdapter(List<RalraRixPojo> productList, ItemClickListener viewClickListener) {
        Intrinsics.checkNotNullParameter(productList, "productList");
        Intrinsics.checkNotNullParameter(viewClickListener, "viewClickListener");
        this.productList = productList;
        this.viewClickListener = viewClickListener;
        this.locale = Locale.getDefault().getLanguage();
    }

    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // A layout without the productTitle id fails this check when the holder is created.
            View title = itemView.findViewById(IdResourcesPrimary.productTitle);
            Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
            this.titleView = (TextView) title;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(IdResourcesSecondary.productItem, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new ProductViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ProductViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        RalraRixPojo information = productList.get(position);
        AppLog.INSTANCE.log("RalraRixInfoAdapter.onBindViewHolder: " + information);
        holder.getTitleView().setText(LocalizedTitleKt.getLocalizedTitle(information.getTitle(), locale));
        // A new listener replaces the previous one on every bind, so a reused holder reports the
        // position of the product it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                notifyItemClick(ProductAdapter.this, position, view);
            }
        });
    }

    /**
     * Static helper that takes the adapter explicitly and calls onItemClick with the clicked view
     * and the captured position.
     */
    private static final void notifyItemClick(ProductAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.viewClickListener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given at construction, which the adapter holds directly
        // rather than copying.
        return this.productList.size();
    }
}
