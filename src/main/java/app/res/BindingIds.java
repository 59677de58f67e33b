package app.res;

import com.cysarex.envisionai.R;

/**
 * Ids of the id resources its readers use; not final, so they are read at run time.
 */
public abstract class BindingIds {
    public static int composeView = R.id.composeView;
    public static int icon = R.id.icon;
    public static int inputLayout = R.id.inputLayout;
    public static int label = R.id.label;
    public static int recyclerView = R.id.recyclerView;
    public static int searchInput = R.id.searchInput;
}
