/*
 * Holds a single public, non-final static int named themeId.
 */
package app.resources2;

public abstract class ThemeIds {
    public static int themeId = 2131820549;
}
