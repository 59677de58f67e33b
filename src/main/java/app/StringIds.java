package app;

import com.cysarex.envisionai.R;

/**
 * Ids of the string resources its readers use; not final, so they are read at run time.
 */
public abstract class StringIds {
    public static int generic_login_msg = R.string.generic_login_msg;
    public static int welcome_back = R.string.welcome_back;
}
