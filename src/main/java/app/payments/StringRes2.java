/*
 * Holds two public static ints whose values differ by exactly one.
 */
package app.payments;

public abstract class StringRes2 {

    public static int a = 2131689481;

    public static int b = 2131689482;
}
