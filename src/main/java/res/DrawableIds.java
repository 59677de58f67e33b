package res;

import com.cysarex.envisionai.R;

/**
 * Ids of the drawable resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: buttonIcon, iconFav, iconNotFav.
 */
public abstract class DrawableIds {
    public static int buttonIcon = R.drawable.glasses_link;
    public static int iconFav = android.R.drawable.btn_star_big_on;
    public static int iconNotFav = android.R.drawable.btn_star_big_off;
}
