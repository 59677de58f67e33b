package barcoderes;

/**
 * Ids of the layout resources its readers use; not final, so they are read at run time.
 */
public abstract class BarcodeLayoutIds {
    public static int fragmentRalraRixDetail = com.cysarex.envisionai.R.layout.fragment_ralra_rix_detail;
}
