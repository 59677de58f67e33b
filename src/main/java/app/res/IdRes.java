/*
 * Holds one integer id in a public, non-final static field.
 */
package app.res;

public abstract class IdRes {
    public static int resId = 2131363201;
}
