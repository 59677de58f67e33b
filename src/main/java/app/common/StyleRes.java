/*
 * Holds nine public static int style resource identifiers; none is final, so any of them can be
 * reassigned at runtime.
 */
package app.common;

public abstract class StyleRes {
    public static int style1 = 2131951617;
    public static int style2 = 2131951618;
    public static int style3 = 2131951619;
    public static int style4 = 2131951620;
    public static int style5 = 2131951668;
    public static int style6 = 2131951669;
    public static int style7 = 2131951671;
    public static int style8 = 2131951673;
    public static int style9 = 2131951674;
}
