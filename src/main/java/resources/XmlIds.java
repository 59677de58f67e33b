package resources;

/**
 * Ids of the xml resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: helpTabPreferences.
 */
public abstract class XmlIds {
}
