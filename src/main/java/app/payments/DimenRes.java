/*
 * Holds public static int values, declared a to e in ascending order.
 */
package app.payments;

public abstract class DimenRes {

    public static int a = 2131166044;

    public static int b = 2131166069;

    public static int c = 2131166070;

    public static int d = 2131166072;

    public static int e = 2131166077;
}
