/*
 * Holds one public, non-final static int named textPadding.
 */
package app.resources2;

public abstract class DimenIds {
    public static int textPadding = 2131166126;
}
