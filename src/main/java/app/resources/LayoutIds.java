package app.resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the layout resources its readers use; not final, so they are read at run time.
 */
public abstract class LayoutIds {
    public static int wifiListItem = R.layout.wifi_list_item;
}
