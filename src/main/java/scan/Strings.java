package scan;

import com.cysarex.envisionai.R;

/**
 * Ids of the string resources its readers use; not final, so they are read at run time.
 */
public abstract class Strings {
    public static int findObject = R.string.findObject;
    public static int findObjectActive = R.string.findObjectActive;
    public static int findObjectInactive = R.string.findObjectInactive;
    public static int findPeople = R.string.findPeople;
    public static int findPeopleActive = R.string.findPeopleActive;
    public static int findPeopleInactive = R.string.findPeopleInactive;
    public static int noInternetMessage = R.string.noInternetMessage;
    public static int objectDetectorUnavailable = R.string.objectDetectorUnavailable;
    public static int ok = R.string.ok;
    public static int searchingForObject = R.string.searchingForObject;
    public static int searchingForPeople = R.string.searchingForPeople;
}
