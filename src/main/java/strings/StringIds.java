package strings;

import com.cysarex.envisionai.R;

/**
 * Ids of the string resources its readers use; not final, so they are read at run time.
 */
public abstract class StringIds {
    public static int addFavDescription = R.string.addFavDescription;
    public static int deleteFavDescription = R.string.deleteFavDescription;
}
