/*
 * Holds public, non-final static ints, so any code may reassign them at runtime.
 */
package app.chat;

public abstract class DrawableRes {

    public static int buttonIcon = 2131231198;

    public static int b = 2131231290;

    public static int c = 2131231329;

    public static int d = 2131231338;
}
