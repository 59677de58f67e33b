package app.resources2;

public abstract class DrawableIds {
    /**
     * Fields are not final, so they are read at run time. The Low fields rise from A to Z,
     * 2131230867 to 2131231341. drawableIdA, at 2131231575, is above all of them.
     */
    public static int drawableIdA = 2131231575;
    public static int drawableIdLowA = 2131230867;
    public static int drawableIdLowB = 2131230875;
    public static int drawableIdLowC = 2131230878;
    public static int drawableIdLowD = 2131230935;
    public static int drawableIdLowE = 2131231190;
    public static int drawableIdLowF = 2131231193;
    public static int drawableIdLowG = 2131231194;
    public static int drawableIdLowH = 2131231215;
    public static int drawableIdLowI = 2131231216;
    public static int drawableIdLowJ = 2131231221;
    public static int drawableIdLowK = 2131231226;
    public static int drawableIdLowL = 2131231245;
    public static int drawableIdLowM = 2131231254;
    public static int drawableIdLowN = 2131231255;
    public static int drawableIdLowO = 2131231256;
    public static int drawableIdLowP = 2131231259;
    public static int drawableIdLowQ = 2131231263;
    public static int drawableIdLowR = 2131231282;
    public static int drawableIdLowS = 2131231289;
    public static int drawableIdLowT = 2131231291;
    public static int drawableIdLowU = 2131231293;
    public static int drawableIdLowV = 2131231319;
    public static int drawableIdLowW = 2131231324;
    public static int drawableIdLowX = 2131231330;
    public static int drawableIdLowY = 2131231336;
    public static int drawableIdLowZ = 2131231341;
}
