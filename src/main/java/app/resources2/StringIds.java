package app.resources2;

public abstract class StringIds {
    /**
     * Not final; values rise from A to C: 2132213762, 2132213766, 2132213767.
     */
    public static int stringIdA = 2132213762;
    public static int stringIdB = 2132213766;
    public static int stringIdC = 2132213767;
}
