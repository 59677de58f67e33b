package resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the id resources its readers use; not final, so they are read at run time.
 */
public abstract class ViewIds {
    public static int navGraph = R.id.glasses_nav_graph;
}
