/*
 * Holds a large set of public static int fields in two sections. In the first section the fields
 * are written as rows of up to five with no blank lines. In the second section, headed "lower
 * case", the groups of five are separated by blank lines. In both sections each column of a row's
 * position rises from row to row. The fields are not final, so their values are read when the code
 * runs, and any class can reassign them.
 */
package app.resources2;

/**
 * The class is abstract and declares no instance members. Every field is reached as ViewIds.name.
 */
public abstract
class ViewIds {

    /**
     * The first section starts here. Within each row the five values rise from left to right. For
     * example, this row runs 2131361997, 2131362164, 2131362424, 2131362630, 2131363128, and the
     * next row's first value is 2131361998.
     */
    public static int cameraCancelButton = 2131361997;
    public static int infoContainer = 2131362164;
    public static int secondaryButton = 2131362424;
    public static int viewIdUpperA2 = 2131362630;
    public static int viewIdUpperA3 = 2131363128;
    public static int cameraHelpButton = 2131361998;
    public static int inputEditText = 2131362166;
    public static int secondaryControls = 2131362425;
    public static int viewIdUpperB2 = 2131362635;
    public static int viewIdUpperB3 = 2131363133;
    public static int cameraProgressBar = 2131361999;
    public static int inputField = 2131362167;
    public static int seekContainer = 2131362426;
    public static int viewIdUpperC2 = 2131362636;
    public static int viewIdUpperC3 = 2131363138;
    public static int captureButton = 2131362000;
    public static int inputFormCancelButton = 2131362168;
    public static int viewIdUpperD1 = 2131362427;
    public static int viewIdUpperD2 = 2131362641;
    public static int viewIdUpperD3 = 2131363139;
    public static int castIcon = 2131362001;
    public static int inputLayout = 2131362169;
    public static int settingsButton = 2131362441;
    public static int viewIdUpperE2 = 2131362646;
    public static int viewIdUpperE3 = 2131363141;
    public static int closeButton = 2131362002;
    public static int listActionButton = 2131362173;
    public static int seventhActionId = 2131362454;
    public static int viewIdUpperF2 = 2131362649;
    public static int viewIdUpperF3 = 2131363142;
    public static int closeImageButton = 2131362003;
    public static int loginFragment = 2131362174;
    public static int shareButton = 2131362457;
    public static int viewIdUpperG2 = 2131362650;
    public static int viewIdUpperG3 = 2131363143;
    public static int compatButton = 2131362004;
    public static int lyricsIcon = 2131362175;
    public static int shareIcon = 2131362464;
    public static int viewIdUpperH2 = 2131362657;
    public static int viewIdUpperH3 = 2131363144;
    public static int compatImageButton = 2131362005;
    public static int mainMenuPrimaryButton = 2131362176;
    public static int viewIdUpperI1 = 2131362474;
    public static int viewIdUpperI2 = 2131362662;
    public static int viewIdUpperI3 = 2131363145;
    public static int composeView = 2131362006;
    public static int mainMenuSecondaryButton = 2131362177;
    public static int shuffleIcon = 2131362487;
    public static int viewIdUpperJ2 = 2131362664;
    public static int viewIdUpperJ3 = 2131363149;
    public static int confirmButton = 2131362007;
    public static int mainMenuTertiaryButton = 2131362181;
    public static int viewIdUpperK1 = 2131362500;
    public static int viewIdUpperK2 = 2131362665;
    public static int viewIdUpperK3 = 2131363155;
    public static int confirmTextButton = 2131362015;
    public static int messageText = 2131362182;
    public static int viewIdUpperL1 = 2131362508;
    public static int viewIdUpperL2 = 2131362744;
    public static int viewIdUpperL3 = 2131363156;
    public static int contentContainer = 2131362017;
    public static int moreIcon = 2131362184;
    public static int viewIdUpperM1 = 2131362509;
    public static int viewIdUpperM2 = 2131362754;
    public static int viewIdUpperM3 = 2131363159;
    public static int contentFrame = 2131362019;
    /**
     * This name uses underscores while most names here are camelCase. Code that refers to a field
     * by name, including reflection, must use the exact spelling.
     */
    public static int nav_host_fragment = 2131362185;
    public static int viewIdUpperN1 = 2131362510;
    public static int viewIdUpperN2 = 2131362758;
    public static int viewIdUpperN3 = 2131363164;
    public static int contentLayout = 2131362032;
    public static int nextButton = 2131362186;
    public static int viewIdUpperO1 = 2131362528;
    public static int viewIdUpperO2 = 2131362818;
    public static int viewIdUpperO3 = 2131363165;
    public static int controlsContainer = 2131362033;
    public static int okButton = 2131362189;
    public static int sixthActionId = 2131362532;
    public static int viewIdUpperP2 = 2131362845;
    public static int viewIdUpperP3 = 2131363166;
    public static int controlsLayout = 2131362063;
    public static int optionsIcon = 2131362190;
    public static int sleepIcon = 2131362533;
    public static int viewIdUpperQ2 = 2131362846;
    public static int viewIdUpperQ3 = 2131363168;
    public static int copyButton = 2131362082;
    public static int overlayLayout = 2131362191;
    public static int statusText = 2131362534;
    public static int viewIdUpperR2 = 2131362847;
    public static int viewIdUpperR3 = 2131363169;
    public static int debugHelpButton = 2131362098;
    public static int passwordInput = 2131362192;
    public static int submitButton = 2131362535;
    public static int viewIdUpperS2 = 2131362848;
    public static int viewIdUpperS3 = 2131363173;
    public static int debugPrimaryButton = 2131362099;
    public static int playButton = 2131362193;
    public static int subtitleText = 2131362536;
    public static int viewIdUpperT2 = 2131362849;
    public static int viewIdUpperT3 = 2131363174;
    public static int debugSecondaryButton = 2131362116;
    public static int previewImage = 2131362194;
    public static int switchCameraButton = 2131362537;
    public static int viewIdUpperU2 = 2131362850;
    public static int viewIdUpperU3 = 2131363186;
    public static int debugTertiaryButton = 2131362117;
    public static int previousButton = 2131362195;
    public static int tertiaryAction = 2131362538;
    public static int viewIdUpperV2 = 2131362851;
    public static int viewIdUpperV3 = 2131363187;
    public static int delete = 2131362118;
    public static int primaryAction = 2131362196;
    public static int thirdActionId = 2131362539;
    public static int viewIdUpperW2 = 2131362853;
    public static int viewIdUpperW3 = 2131363200;
    /**
     * This row has both a field with no numeric suffix and an X0 field. The suffix pattern varies
     * between rows, so do not rely on it to find a field.
     */
    public static int viewIdUpperX = 2131362120;
    public static int viewIdUpperX0 = 2131362198;
    public static int viewIdUpperX1 = 2131362540;
    public static int viewIdUpperX2 = 2131362856;
    public static int viewIdUpperX3 = 2131363211;
    /**
     * The last two rows of the first section hold four fields each instead of five.
     */
    public static int divider = 2131362121;
    public static int viewIdUpperY0 = 2131362220;
    public static int thumbnailIcon = 2131362541;
    public static int viewIdUpperY2 = 2131362857;
    public static int downloadIcon = 2131362122;
    public static int viewIdUpperZ0 = 2131362221;
    public static int titleText = 2131362542;
    public static int viewIdUpperZ2 = 2131362867;

    // ===lower case===
    public static int viewIdLowerA = 2131361882;
    /**
     * The second section starts here. Its first column begins at 2131361882, below the first
     * section's first column, which starts at 2131361997.
     */
    public static int viewIdLowerA0 = 2131362124;
    public static int viewIdLowerA1 = 2131362222;
    public static int toolbar = 2131362543;
    public static int viewIdLowerA3 = 2131362868;

    /**
     * Each group in this section holds five fields and is separated by a blank line. The first
     * field in each group rises from group to group: 2131361882, 2131361884, 2131361885, and so
     * on.
     */
    public static int viewIdLowerB = 2131361884;
    public static int viewIdLowerB0 = 2131362125;
    public static int primaryButton = 2131362225;
    public static int volumeIcon = 2131362544;
    public static int viewIdLowerB3 = 2131362869;

    public static int viewIdLowerC = 2131361885;
    public static int viewIdLowerC0 = 2131362128;
    public static int primaryControls = 2131362226;
    public static int welcomeFragment = 2131362555;
    public static int viewIdLowerC3 = 2131362872;

    public static int actionCapture = 2131361929;
    public static int durationText = 2131362129;
    /**
     * This is another underscored name. It is kept exactly as written, since any lookup by name
     * depends on the spelling.
     */
    public static int country_picker = 2131362238;
    public static int zoomInButton = 2131362557;
    public static int viewIdLowerD3 = 2131362873;

    /**
     * The long names starting with action are ordinary int fields like the rest. Their values sit
     * in the same ascending first column as the neighbouring groups.
     */
    public static int actionDocumentScanFragmentToDocumentReaderFragment = 2131361945;
    public static int edgeDetectionView = 2131362130;
    public static int progressBar = 2131362252;
    public static int zoomOutButton = 2131362558;
    public static int viewIdLowerE3 = 2131362891;

    public static int actionMenuItem = 2131361951;
    public static int eighthActionId = 2131362131;
    public static int progressRow = 2131362253;
    public static int viewIdLowerF2 = 2131362559;
    public static int viewIdLowerF3 = 2131362909;

    public static int actionTextButton = 2131361953;
    public static int elapsedText = 2131362132;
    public static int quaternaryButton = 2131362254;
    public static int viewIdLowerG2 = 2131362560;
    public static int viewIdLowerG3 = 2131362928;

    public static int actionToFeedback = 2131361954;
    public static int equalizerIcon = 2131362133;
    public static int queueIcon = 2131362256;
    public static int viewIdLowerH2 = 2131362561;
    public static int viewIdLowerH3 = 2131362998;

    public static int actionWalkthroughFinished = 2131361955;
    public static int favoriteIcon = 2131362134;
    public static int radioGroup = 2131362257;
    public static int viewIdLowerI2 = 2131362562;
    public static int viewIdLowerI3 = 2131363021;

    public static int actionWithoutArguments = 2131361956;
    public static int feedbackTypeSelectionActionId = 2131362135;
    public static int recyclerView = 2131362282;
    public static int viewIdLowerJ2 = 2131362563;
    public static int viewIdLowerJ3 = 2131363035;

    /**
     * This name mixes underscores with camelCase parts. It must be matched exactly wherever it is
     * referred to by name.
     */
    public static int action_documentLibraryFragment_to_documentReaderFragment = 2131361957;
    public static int fifthActionId = 2131362136;
    public static int redeemCodeInput = 2131362294;
    public static int viewIdLowerK2 = 2131362564;
    public static int viewIdLowerK3 = 2131363057;

    public static int albumArtContainer = 2131361959;
    public static int viewIdLowerL0 = 2131362138;
    public static int viewIdLowerL1 = 2131362329;
    public static int viewIdLowerL2 = 2131362568;
    public static int viewIdLowerL3 = 2131363058;

    public static int albumText = 2131361960;
    public static int viewIdLowerM0 = 2131362143;
    public static int rename = 2131362345;
    public static int viewIdLowerM2 = 2131362569;
    public static int viewIdLowerM3 = 2131363066;

    public static int artFrame = 2131361975;
    public static int fileNameInput = 2131362144;
    public static int repeatButton = 2131362347;
    public static int viewIdLowerN2 = 2131362570;
    public static int viewIdLowerN3 = 2131363067;

    public static int artistText = 2131361978;
    public static int firstActionId = 2131362146;
    public static int resultList = 2131362348;
    public static int viewIdLowerO2 = 2131362571;
    public static int viewIdLowerO3 = 2131363068;

    /**
     * From here down to the last group, most first-column entries are single-letter viewIdLower
     * names with no suffix, and their values rise by one from 2131361979.
     */
    public static int viewIdLowerP = 2131361979;
    public static int firstRadio = 2131362147;
    public static int retryButton = 2131362372;
    public static int viewIdLowerP2 = 2131362572;
    public static int viewIdLowerP3 = 2131363070;

    public static int viewIdLowerQ = 2131361980;
    public static int flashButton = 2131362148;
    public static int rewindContainer = 2131362373;
    public static int viewIdLowerQ2 = 2131362577;
    public static int viewIdLowerQ3 = 2131363088;

    public static int viewIdLowerR = 2131361981;
    public static int footerText = 2131362150;
    public static int rotateButton = 2131362374;
    public static int viewIdLowerR2 = 2131362582;
    public static int viewIdLowerR3 = 2131363108;

    public static int viewIdLowerS = 2131361982;
    public static int forwardContainer = 2131362151;
    public static int saveButton = 2131362375;
    public static int viewIdLowerS2 = 2131362598;
    public static int viewIdLowerS3 = 2131363117;

    public static int viewIdLowerT = 2131361983;
    public static int fragmentContainer = 2131362153;
    public static int viewIdLowerT1 = 2131362383;
    public static int viewIdLowerT2 = 2131362606;
    public static int viewIdLowerT3 = 2131363119;

    public static int viewIdLowerU = 2131361984;
    public static int galleryButton = 2131362154;
    public static int savePdfButton = 2131362391;
    public static int viewIdLowerU2 = 2131362609;
    public static int viewIdLowerU3 = 2131363120;

    public static int viewIdLowerV = 2131361985;
    public static int header = 2131362155;
    public static int viewIdLowerV1 = 2131362392;
    public static int viewIdLowerV2 = 2131362611;
    public static int viewIdLowerV3 = 2131363121;

    public static int viewIdLowerW = 2131361986;
    public static int hideKeyboardField = 2131362156;
    public static int saveTxtButton = 2131362394;
    public static int viewIdLowerW2 = 2131362620;
    public static int viewIdLowerW3 = 2131363122;

    /**
     * From this group on, the first column leaves the single-letter names, and its values continue
     * rising: 2131361987, 2131361995, 2131361996.
     */
    public static int bottomNavigation = 2131361987;
    public static int imageView = 2131362160;
    public static int secondActionId = 2131362397;
    public static int viewIdLowerX2 = 2131362621;
    public static int viewIdLowerX3 = 2131363123;

    public static int buttonRowCancelButton = 2131361995;
    public static int importDocument = 2131362161;
    public static int secondRadio = 2131362398;
    public static int viewIdLowerY2 = 2131362627;
    public static int viewIdLowerY3 = 2131363124;

    /**
     * This is the last group. Its fifth field, 2131363126, is the highest value in this section's
     * last column.
     */
    public static int callRequestActionId = 2131361996;
    public static int viewIdLowerZ0 = 2131362162;
    public static int secondaryAction = 2131362403;
    public static int viewIdLowerZ2 = 2131362629;
    public static int viewIdLowerZ3 = 2131363126;

}
