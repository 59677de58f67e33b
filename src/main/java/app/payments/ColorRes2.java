/*
 * Holds ascending public static int values named a to i. Values b through e run consecutively, as
 * do h and i.
 */
package app.payments;

public abstract class ColorRes2 {

    public static int a = 2131100518;

    public static int b = 2131100531;

    public static int c = 2131100532;

    public static int d = 2131100533;

    public static int e = 2131100534;

    public static int f = 2131100536;

    public static int g = 2131100537;

    public static int h = 2131100573;

    public static int i = 2131100574;
}
