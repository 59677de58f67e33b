/*
 * Exposes one integer id through a public, reassignable static field.
 */
package app.res;

public abstract class StringRes {
    public static int resId = 2132017599;
}
