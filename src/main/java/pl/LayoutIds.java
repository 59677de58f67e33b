package pl;

import com.cysarex.envisionai.R;

/**
 * Ids of the layout resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: button_pair, image_button, image_heading.
 */
public abstract class LayoutIds {
    public static int button_pair = R.layout.button_pair;
    public static int image_button = R.layout.image_button;
    public static int image_heading = R.layout.image_heading;
}
