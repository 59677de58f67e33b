/*
 * Shows a fixed list of Information entries as rows with a title, a value and an icon.
 * onCreateViewHolder inflates the info row, and its holder caches the three child views.
 * onBindViewHolder delegates to bindItem, which chooses what to show from whether the entry has a
 * URL and a non-blank localized value. Rows with a URL pass that URL to LinkOpener when tapped,
 * and all other rows get no listener. The language code read at construction is used for every
 * localization, so a later change of the default locale only takes effect in a new adapter.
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

import com.cysarex.envisionai.zapvision.model.Information;
import com.cysarex.envisionai.zapvision.model.LocalizedTitleKt;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ChildViewHolder> {
    private final List<Information> childrenList;
    /**
     * Language code only, such as "en", with no region part; it is passed to getLocalizedTitle for
     * every title and value.
     */
    private final String locale;

    public ChildrenAdapter(List<Information> childrenList) {
        Intrinsics.checkNotNullParameter(childrenList, "childrenList");
        this.childrenList = childrenList;
        this.locale = Locale.getDefault().getLanguage();
    }

    public static final class ChildViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView valueView;

        /**
         * Each lookup is checked, so a row layout lacking any of the three ids fails here, when
         * the holder is created, rather than later during binding.
         */
        public ChildViewHolder(View itemView) {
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
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(IdResourcesSecondary.infoItem, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new ChildViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ChildViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Every branch below sets the visibility of the icon and replaces or clears the click
        // listener, because holders are reused and would otherwise keep state from the entry they
        // showed before.
        final Information information = childrenList.get(position);
        if (information.getUrl() != null) {
            if (information.getValue() != null) {
                // Line breaks become spaces, so a localized value "A\nB" is shown as "A B".
                holder.getValueView().setText(LocalizedTitleKt.getLocalizedTitle(information.getValue(), locale).replace("\n", " "));
            } else {
                // With a URL but no value, the URL itself becomes the visible text.
                holder.getValueView().setText(information.getUrl());
            }
            holder.getValueView().setVisibility(View.VISIBLE);
            holder.getIconView().setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openInfoUrl(holder, information, view);
                }
            });
        } else {
            holder.getIconView().setVisibility(View.GONE);
            // Clears a URL listener left over from an earlier binding of this reused holder.
            holder.itemView.setOnClickListener(null);
            // The value is shown only when it exists and its localized form is not blank; a value
            // that localizes to spaces leaves the value view hidden.
            if (information.getValue() != null && !StringsKt.isBlank(LocalizedTitleKt.getLocalizedTitle(information.getValue(), locale))) {
                holder.getValueView().setText(LocalizedTitleKt.getLocalizedTitle(information.getValue(), locale).replace("\n", " "));
                holder.getValueView().setVisibility(View.VISIBLE);
            } else {
                holder.getValueView().setVisibility(View.GONE);
            }
        }
        holder.getTitleView().setText(LocalizedTitleKt.getLocalizedTitle(information.getTitle(), locale));
    }

    private static final void openInfoUrl(ChildViewHolder holder, Information information, View view) {
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(information, "$info");
        LinkOpener linkOpener = LinkOpener.INSTANCE;
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The URL is read at tap time from the entry captured when the row was bound, and the
        // context comes from the row view.
        linkOpener.openInCustomTab(context, information.getUrl());
    }

    @Override
    public int getItemCount() {
        return childrenList.size();
    }
}
