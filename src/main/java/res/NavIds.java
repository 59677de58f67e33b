package res;

import com.cysarex.envisionai.R;

/**
 * Ids of the navigation resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: navGraph.
 */
public abstract class NavIds {
    public static int navGraph = R.navigation.glasses_settings_graph;
}
