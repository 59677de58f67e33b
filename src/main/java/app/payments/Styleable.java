/*
 * Holds int arrays plus positions. c, d and e are 0, 1 and 2, the slots of the three-element array
 * b; i and j are 0 and 1, the slots of h.
 */
package app.payments;

public abstract class Styleable {

    public static int[] a = {2130968976};

    public static int[] b = {2130969734, 2130969735, 2130969736};

    /**
     * This field is left unassigned, so it starts at the default value 0.
     */
    public static int c;

    public static int d = 1;

    public static int e = 2;

    public static int[] f = {16844100, 2130968761, 2130968764, 2130968765};

    public static int[] g = {2130968660, 2130968760};

    public static int[] h = {2130969022, 2130969023};

    public static int i;

    public static int j = 1;
}
