/*
 * Holds four public static ints whose values rise by one each.
 */
package app.payments;

public abstract class AttrRes {

    public static int a = 2130772021;

    public static int b = 2130772022;

    public static int c = 2130772023;

    public static int d = 2130772024;
}
