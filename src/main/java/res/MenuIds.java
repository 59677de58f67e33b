package res;

import com.cysarex.envisionai.R;

/**
 * Ids of the menu resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: bottomSheetToolbar.
 */
public abstract class MenuIds {
    public static int bottomSheetToolbar = R.menu.bottom_sheet_toolbar;
}
