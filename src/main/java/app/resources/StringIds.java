package app.resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the string resources its readers use; not final, so they are read at run time.
 */
public abstract class StringIds {
    public static int connectedWifiDescription = R.string.connectedWifiDescription;
    public static int knownWifiDescription = R.string.knownWifiDescription;
}
