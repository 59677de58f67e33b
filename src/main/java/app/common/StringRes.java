package app.common;

/**
 * These string ids are hard-coded for Context.getString. Each value must match the packaged
 * resources, or lookups throw Resources.NotFoundException or return different text.
 */
public abstract class StringRes {
    public static int string1 = 2132017507;
    public static int string2 = 2132017575;
    public static int string3 = 2132017605;
    public static int string4 = 2132017672;
    public static int string5 = 2132017723;
    public static int string6 = 2132017888;
    public static int string7 = 2132018107;
    public static int string8 = 2132018316;
    public static int string9 = 2132018710;
    public static int string10 = 2132018718;
    public static int string11 = 2132018953;
    public static int string12 = 2132018958;
    public static int string13 = 2132018963;
    public static int string14 = 2132018969;
    public static int string15 = 2132018993;
    public static int string16 = 2132019018;
    public static int string17 = 2132019033;
    public static int string18 = 2132019111;
}
