package resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the drawable resources its readers use; not final, so they are read at run time.
 */
public abstract class Illustrations {
    public static int wifiIllustration = R.drawable.pairing_wifi;
}
