package resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the drawable resources its readers use; not final, so they are read at run time.
 */
public abstract class PairingDrawableId {
    public static int bluetooth = R.drawable.pairing_bluetooth;
    public static int glasses3 = R.drawable.pairing_glasses3;
    public static int pass = R.drawable.pairing_pass;
}
