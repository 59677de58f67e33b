package scan;

/**
 * Ids of the layout resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: fragmentScanFindTab.
 */
public abstract class Layouts {
}
