/*
 * Shows the top-level list of Information entries, each row with a title and, depending on the
 * entry, a value text and an icon. bindItem sorts every entry into one of four cases: it has a
 * URL, it has children, it has a non-blank localized value, or none of these. URL rows pass the
 * URL to LinkOpener on tap. Rows with children forward the tapped position to the
 * ItemClickListener given to the constructor. The other rows get listeners that do nothing. Like
 * ChildrenAdapter, it localizes with the language code read once at construction.
 */
package app.ralrarix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.barcode.api.IdResourcesPrimary;
import app.barcode.api.IdResourcesSecondary;
import app.common.LinkOpener;
import app.listener.ItemClickListener;
import logging.AppLog;

import com.cysarex.envisionai.zapvision.model.Information;
import com.cysarex.envisionai.zapvision.model.LocalizedTitleKt;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {
    private final List<Information> infoList;
    private final String locale;
    /**
     * Receives the view and position only for entries that have children; URL rows and plain rows
     * never call it.
     */
    private final ItemClickListener viewClickListener;

    public InfoAdapter(List<Information> infoList, ItemClickListener viewClickListener) {
        Intrinsics.checkNotNullParameter(infoList, "infoList");
        Intrinsics.checkNotNullParameter(viewClickListener, "viewClickListener");
        this.infoList = infoList;
        this.viewClickListener = viewClickListener;
        this.locale = Locale.getDefault().getLanguage();
    }

    public static final class InfoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView valueView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View title = itemView.findViewById(IdResourcesPrimary.titleText);
            Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
            this.titleView = (TextView) title;
            View value = itemView.findViewById(IdResourcesPrimary.valueText);
            Intrinsics.checkNotNullExpressionValue(value, "findViewById(...)");
            this.valueView = (TextView) value;
            View icon = itemView.findViewById(IdResourcesPrimary.icon);
            Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
            this.iconView = (ImageView) icon;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getValueView() {
            return this.valueView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(IdResourcesSecondary.infoItem, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new InfoViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final InfoViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final Information information = infoList.get(position);
        // Logs the entry's string form each time a row is bound.
        AppLog.INSTANCE.log("RalraRixInfoAdapter.onBindViewHolder: " + information);
        // The title is set before the branches because the children branch returns early.
        holder.getTitleView().setText(LocalizedTitleKt.getLocalizedTitle(information.getTitle(), locale));
        // A URL takes priority, so an entry with both a URL and children is treated as a link and
        // never reaches the listener.
        if (information.getUrl() != null) {
            if (information.getValue() != null) {
                holder.getValueView().setText(LocalizedTitleKt.getLocalizedTitle(information.getValue(), locale).replace("\n", " "));
            } else {
                holder.getValueView().setText(information.getUrl());
            }
            holder.getIconView().setVisibility(View.VISIBLE);
            holder.getValueView().setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openInfoUrl(holder, information, view);
                }
            });
        } else if (information.getValue() == null || information.getChildren() != null || StringsKt.isBlank(LocalizedTitleKt.getLocalizedTitle(information.getValue(), locale))) {
            if (information.getChildren() != null) {
                holder.getIconView().setVisibility(View.VISIBLE);
                holder.getValueView().setVisibility(View.GONE);
                // position is the one this row was bound with, captured by the listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        notifyItemClick(InfoAdapter.this, position, view);
                    }
                });
                return;
            }
            holder.getIconView().setVisibility(View.GONE);
            holder.getValueView().setVisibility(View.GONE);
            // A listener is still attached even though it does nothing, and it replaces any link
            // or children listener this reused holder carried before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onEmptyClick(view);
                }
            });
        } else {
            // Only entries with no URL, no children and a non-blank localized value reach this
            // case; the value is shown with line breaks turned into spaces, and the icon is
            // hidden.
            holder.getValueView().setVisibility(View.VISIBLE);
            TextView valueView = holder.getValueView();
            valueView.setText(LocalizedTitleKt.getLocalizedTitle(information.getValue(), locale).replace("\n", " "));
            holder.getIconView().setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ignoreClick(view);
                }
            });
        }
    }

    private static final void openInfoUrl(InfoViewHolder holder, Information information, View view) {
        Intrinsics.checkNotNullParameter(holder, "$holder");
        LinkOpener linkOpener = LinkOpener.INSTANCE;
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        linkOpener.openInCustomTab(context, information.getUrl());
    }

    private static final void notifyItemClick(InfoAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Calls the listener supplied at construction with the tapped view and the bound position.
        this$0.viewClickListener.onItemClick(view, position);
    }

    private static final void onEmptyClick(View view) {
    }

    private static final void ignoreClick(View view) {
    }

    @Override
    public int getItemCount() {
        return this.infoList.size();
    }
}
