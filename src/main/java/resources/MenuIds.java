package resources;

/**
 * Ids of the menu resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: documentItem, documentLibrary.
 */
public abstract class MenuIds {
}
