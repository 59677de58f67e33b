/*
 * Holds public static int string resource identifiers: names matching the icons in DrawableRes, a
 * button label, separate active and inactive state labels, and several numbered entries. None is
 * final, so assigning one at runtime changes what every later reader gets.
 */
package app.common;

public abstract class StringRes {
    public static int buttonLabel = 2132017507;
    public static int findPeopleName = 2132017575;
    public static int string3 = 2132017605;
    public static int importName = 2132017672;
    public static int instantTextName = 2132017723;
    public static int libraryName = 2132017888;
    public static int moreName = 2132018107;
    public static int scanBarcodeName = 2132018316;
    public static int stateActive = 2132018710;
    public static int stateInactive = 2132018718;
    public static int teachEnvisionName = 2132018953;
    public static int zapScanName = 2132018958;
    public static int string13 = 2132018963;
    public static int string14 = 2132018969;
    public static int string15 = 2132018993;
    public static int string16 = 2132019018;
    public static int string17 = 2132019033;
    public static int string18 = 2132019111;
}
