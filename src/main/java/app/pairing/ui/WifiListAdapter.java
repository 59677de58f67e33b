/*
 * Shows Wi-Fi scan results as rows with lock and check icons. Callers fill the lists returned by
 * getScanResults and getKnownNetworks directly, and the adapter has no method that signals these
 * changes. For each row, bindViewHolder searches the saved networks for the same SSID and passes
 * that match, with the selected SSID, to the view holder. The view holder then sets the icons and
 * accessibility text. Row clicks go to the optional ItemClickListener with the row view and its
 * position.
 */
package app.pairing.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listeners.ItemClickListener;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import com.cysarex.bluetooth_library.Wifi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WifiListAdapter extends RecyclerView.Adapter {

  /**
   * The row count comes only from this list; knownNetworks is used only to mark rows as saved.
   */
  private final List scanResults;
  private final List knownNetworks;
  private String selectedSsid;
  private ItemClickListener callback;

  public WifiListAdapter() {
    this.selectedSsid = "";
    this.scanResults = (List) (new ArrayList());
    this.knownNetworks = (List) (new ArrayList());
  }

  public final List getScanResults() {
    return this.scanResults;
  }

  public final List getKnownNetworks() {
    return this.knownNetworks;
  }

  @Override
  public int getItemCount() {
    return this.scanResults.size();
  }

  @Override
  public WifiListAdapter.WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new WifiListAdapter.WifiViewHolder(inflater, parent);
  }

  /**
   * With no callback set, a click does nothing.
   */
  private static void onItemClick(WifiListAdapter adapter, int position, View view) {
    ItemClickListener callback = adapter.callback;
    if (callback != null) {
      // The listener gets the row clicked and its position.
      callback.onItemClick(view, position);
    }
  }

  /**
   * The click lambda captures the position from this bind, so the listener receives that value.
   */
  public void bindViewHolder(WifiListAdapter.WifiViewHolder holder, final int position) {
    Wifi wifi = (Wifi) this.scanResults.get(position);
    String ssid = wifi.getSsid();
    boolean openNetwork = wifi.isOpenNetwork();
    String selected = this.selectedSsid;
    Iterable networks = (Iterable) this.knownNetworks;
    Iterator iterator = networks.iterator();

    // A network counts as known when a saved entry has the same SSID
    Object knownNetwork;
    // The first saved entry with an equal SSID wins; for saved [A, B] and scanned B the match is
    // B, and with no equal SSID the match is null.
    while (true) {
      if (iterator.hasNext()) {
        Object element = iterator.next();
        Wifi candidate = (Wifi) element;
        if (!Intrinsics.areEqual(candidate.getSsid(), wifi.getSsid())) {
          continue;
        }

        knownNetwork = element;
        break;
      }

      knownNetwork = null;
      break;
    }

    // selectedSsid may be null, since bind checks for null before comparing.
    holder.bind(ssid, openNetwork, selected, (Wifi) knownNetwork);
    holder.itemView.setOnClickListener(view -> onItemClick(this, position, view));
  }

  public final void setSelectedSsid(String selectedSsid) {
    this.selectedSsid = selectedSsid;
  }

  public final ItemClickListener getCallback() {
    return this.callback;
  }

  public final void setCallback(ItemClickListener callback) {
    this.callback = callback;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder creates only WifiViewHolder instances.
    bindViewHolder((WifiListAdapter.WifiViewHolder) holder, position);
  }

  public static final class WifiViewHolder extends RecyclerView.ViewHolder {
    public WifiViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater.inflate(LayoutIds.wifiListItem, parent, false));
    }

    /**
     * Field initializers run after the super call, so itemView is already the inflated row.
     */
    private final TextView titleView = itemView.findViewById(ViewIds.wifiName);
    private final ImageView lockIcon = itemView.findViewById(ViewIds.lockIcon);
    private final ImageView checkIcon = itemView.findViewById(ViewIds.checkIcon);

    public final void bind(String value, boolean isOpenNetwork, String mSelectedSsid, Wifi knownNetworkMatch) {
      this.titleView.setText(value);
      // The lock shows only for secured networks unless a branch below hides it.
      this.lockIcon.setVisibility(isOpenNetwork ? View.GONE : View.VISIBLE);
      // The selected SSID takes priority over a saved match. Both cases show the check and hide
      // the lock, and they differ only in the description string.
      if (mSelectedSsid != null && Intrinsics.areEqual(mSelectedSsid, value)) {
        this.checkIcon.setVisibility(View.VISIBLE);
        this.titleView.setContentDescription(this.itemView.getContext().getString(StringIds.connectedWifiDescription, value));
        this.lockIcon.setVisibility(View.GONE);
      } else if (knownNetworkMatch != null) {
        this.checkIcon.setVisibility(View.VISIBLE);
        this.titleView.setContentDescription(this.itemView.getContext().getString(StringIds.knownWifiDescription, value));
        this.lockIcon.setVisibility(View.GONE);
      } else {
        // A row that is neither selected nor saved keeps the lock from the open-network check,
        // hides the check, and uses the bare SSID as its description.
        this.titleView.setContentDescription(value);
        this.checkIcon.setVisibility(View.GONE);
      }
    }
  }
}
