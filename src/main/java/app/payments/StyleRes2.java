/*
 * Holds one public static int in an abstract class with no methods.
 */
package app.payments;

public abstract class StyleRes2 {

    public static int a = 2132083209;
}
