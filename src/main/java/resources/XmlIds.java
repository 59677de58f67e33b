package resources;

/**
 * Ids of the xml resources its readers use; not final, so they are read at run time.
 */
public abstract class XmlIds {
    public static int helpTabPreferences = com.cysarex.envisionai.R.xml.help_tab_preferences;
}
