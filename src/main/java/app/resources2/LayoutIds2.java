/*
 * Holds two blocks of public static int fields. Each block's values rise in declaration order, and
 * every value in the second block is below every value in the first.
 */
package app.resources2;

/**
 * The class is abstract and has only static fields. It is used through its class name, never as an
 * instance.
 */
public abstract
class LayoutIds2 {

    /**
     * The fields are not final, so they are not compile-time constants. Readers fetch the current
     * value when the code runs instead of having it inlined, any class can reassign a field for
     * all readers, and the fields cannot be used as switch case labels.
     */
    public static int layoutIdUpperA = 2131558504;
    public static int layoutIdUpperB = 2131558506;
    public static int layoutIdUpperC = 2131558513;
    public static int layoutIdUpperD = 2131558514;
    public static int layoutIdUpperE = 2131558515;
    public static int layoutIdUpperF = 2131558516;
    public static int layoutIdUpperG = 2131558518;
    public static int layoutIdUpperH = 2131558519;
    public static int layoutIdUpperI = 2131558520;
    public static int layoutIdUpperJ = 2131558524;
    public static int layoutIdUpperK = 2131558529;
    public static int layoutIdUpperL = 2131558533;
    public static int layoutIdUpperM = 2131558535;
    public static int layoutIdUpperN = 2131558536;
    public static int layoutIdUpperO = 2131558537;
    public static int libraryItemRow = 2131558554;
    public static int libraryPlaceholderRow = 2131558558;
    public static int layoutIdUpperR = 2131558564;
    public static int layoutIdUpperS = 2131558570;

    /**
     * The second block starts here. Its values run from 2131558431 to 2131558503, all below the
     * first block's lowest value of 2131558504.
     */
    public static int buttonRow = 2131558431;
    public static int customViewDialog = 2131558432;
    public static int documentExportBottomSheet = 2131558433;
    public static int fileNameDialog = 2131558439;
    public static int fragmentAbout = 2131558441;
    public static int fragmentAccountDetails = 2131558471;
    public static int fragmentColorListPreferences = 2131558472;
    public static int fragmentDocScanOnboarding = 2131558473;
    public static int fragmentDocumentLibrary = 2131558474;
    public static int fragmentFeedback = 2131558476;
    public static int fragmentHost = 2131558478;
    public static int fragmentTtsPreferences = 2131558481;
    public static int fragmentTypeSelection = 2131558483;
    public static int inputForm = 2131558484;
    public static int layoutIdLowerO = 2131558486;
    public static int mainMenu = 2131558489;
    public static int mainNavigation = 2131558491;
    public static int passwordDialog = 2131558492;
    public static int readerResultItem = 2131558494;
    public static int redeemCodeDialog = 2131558495;
    public static int ttsEngineRadioButton = 2131558496;
    public static int layoutIdLowerV = 2131558497;
    public static int layoutIdLowerW = 2131558498;
    public static int layoutIdLowerX = 2131558501;
    public static int layoutIdLowerY = 2131558502;
    public static int layoutIdLowerZ = 2131558503;
}
