/*
 * Gathers named int values in one abstract class; each field is public, static and not final, so
 * any code can read or reassign it.
 */
package app.resources2;

public abstract class ColorIds {
    public static int readerHeading = 2131099694;
    public static int readerText = 2131099709;
    public static int settingsBackground = 2131099710;
    public static int colorIdD = 2131099722;
    public static int colorIdE = 2131099795;
    public static int colorIdF = 2131099811;
    public static int colorIdG = 2131100484;
    public static int colorIdH = 2131100593;
}
