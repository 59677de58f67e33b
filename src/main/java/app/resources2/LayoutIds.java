package app.resources2;

public abstract class LayoutIds {
    /**
     * Not final, so callers read it at run time, never inlined.
     */
    public static int layoutId = 2132083987;
}
