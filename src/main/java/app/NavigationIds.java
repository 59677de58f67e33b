package app;

/**
 * Ids of the navigation resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: login_flow.
 */
public abstract class NavigationIds {
}
