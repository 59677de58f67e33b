/*
 * Gathers 28 named int values as public, non-final statics, each distinct from the others, so a
 * value leads back to a single name unless code reassigns one.
 */
package app.resources2;

public abstract class DrawableIds {
    /**
     * Declared first but holding the largest value of all; the remaining fields run in ascending
     * numeric order, so declaration order and value order differ only here.
     */
    public static int drawableIdA = 2131231575;
    public static int askQuestion = 2131230867;
    public static int describeSceneToggle = 2131230875;
    public static int detailedDescription = 2131230878;
    public static int docImportIcon = 2131230935;
    public static int firstAboutItemIcon = 2131231190;
    public static int flash = 2131231193;
    public static int glassesImportIcon = 2131231194;
    public static int imageImportIcon = 2131231215;
    public static int language = 2131231216;
    public static int layoutDetectionOnBoardingImage = 2131231221;
    public static int loading = 2131231226;
    public static int moveDown = 2131231245;
    public static int moveToMain = 2131231254;
    public static int moveToMore = 2131231255;
    public static int moveUp = 2131231256;
    public static int readerSettingsIcon = 2131231259;
    public static int refresh = 2131231263;
    public static int secondAboutItemIcon = 2131231282;
    public static int settings = 2131231289;
    public static int shortDescription = 2131231291;
    public static int thirdAboutItemIcon = 2131231292;
    public static int ttsSettingsIcon = 2131231293;
    public static int walkthroughItemOneImage = 2131231319;
    public static int walkthroughItemThreeImage = 2131231324;
    public static int walkthroughItemTwoImage = 2131231330;
    public static int zoom = 2131231336;
    public static int drawableIdLowZ = 2131231341;
}
