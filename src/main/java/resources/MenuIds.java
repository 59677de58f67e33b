package resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the menu resources its readers use; not final, so they are read at run time.
 */
public abstract class MenuIds {
    public static int documentItem = R.menu.document_item;
    public static int documentLibrary = R.menu.document_library;
}
