/*
 * Holds public static int drawable resource identifiers: two button background states plus a set
 * of icons. None of the fields is final, so an assignment anywhere at runtime changes the value
 * every later reader gets.
 */
package app.common;

public abstract class DrawableRes {
    public static int buttonBackgroundActive=2131230876;
    public static int buttonBackgroundInactive=2131230877;
    public static int findPeopleIcon=2131231230;
    public static int importIcon=2131231231;
    public static int instantTextIcon=2131231234;
    public static int libraryIcon=2131231240;
    public static int moreIcon=2131231242;
    public static int scanBarcodeIcon=2131231243;
    public static int teachEnvisionIcon=2131231244;
    public static int zapScanIcon=2131231260;
    public static int icon11=2131231266;
    public static int icon12=2131231276;
    public static int icon13=2131231305;
    public static int icon14=2131231321;
    public static int icon15=2131231335;
}
