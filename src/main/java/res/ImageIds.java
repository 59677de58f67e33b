package res;

import com.cysarex.envisionai.R;

/**
 * Ids of the drawable resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: EDITION.
 */
public abstract class ImageIds {
    public static int EDITION = R.drawable.glasses_edition;
}
