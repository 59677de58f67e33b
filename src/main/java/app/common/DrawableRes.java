package app.common;

/**
 * These drawable ids are hard-coded and must match the packaged resources. A mismatch loads a
 * different drawable or throws Resources.NotFoundException.
 */
public abstract class DrawableRes {
    public static int icon1=2131230876;
    public static int icon2=2131230877;
    public static int icon3=2131231230;
    public static int icon4=2131231231;
    public static int icon5=2131231234;
    public static int icon6=2131231240;
    public static int icon7=2131231242;
    public static int icon8=2131231243;
    public static int icon9=2131231244;
    public static int icon10=2131231260;
    public static int icon11=2131231266;
    public static int icon12=2131231276;
    public static int icon13=2131231305;
    public static int icon14=2131231321;
    public static int icon15=2131231335;
}
