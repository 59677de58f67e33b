/*
 * Holds one public, non-final static int color resource identifier.
 */
package app.common;

public abstract class ColorRes {
    public static int highlight = 2131099709;
}
