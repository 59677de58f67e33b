package app;

import com.cysarex.envisionai.R;

/**
 * Ids of the navigation resources its readers use; not final, so they are read at run time.
 */
public abstract class NavigationIds {
    public static int login_flow = R.navigation.login_flow;
}
