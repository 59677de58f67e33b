package app.resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the id resources its readers use; not final, so they are read at run time.
 */
public abstract class ViewIds {
    public static int checkIcon = R.id.checkIcon;
    public static int lockIcon = R.id.lockIcon;
    public static int wifiName = R.id.wifiName;
}
