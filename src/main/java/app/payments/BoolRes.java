/*
 * Holds two public static ints with consecutive values, a then b.
 */
package app.payments;

public abstract class BoolRes {

    public static int a = 2131427402;

    public static int b = 2131427403;
}
