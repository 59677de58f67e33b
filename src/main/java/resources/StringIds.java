/*
 * Copies string ids from R.string into public static fields, which are assigned in declaration
 * order when the class is first initialized. Each field has the same name as the resource it
 * copies, underscores and camel case alike.
 */
package resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the string resources its readers use; not final, so they are read at run time.
 */
public abstract class StringIds {
    /**
     * Fields follow ASCII order of their names. connect_to_ssid sorts ahead of
     * connectedToNetworkFormat because the underscore precedes lowercase e.
     */
    public static int connect_to_ssid = R.string.connect_to_ssid;
    public static int connectedToNetworkFormat = R.string.connectedToNetworkFormat;
    public static int connectingToNetwork = R.string.connectingToNetwork;
    /**
     * connectionFailed and connection_failed copy two distinct resources. A reader gets the one
     * whose field it names, and editing one resource leaves the other unchanged.
     */
    public static int connectionFailed = R.string.connectionFailed;
    public static int connection_failed = R.string.connection_failed;
    public static int copiedToClipboard = R.string.copiedToClipboard;
    public static int copyFailed = R.string.copyFailed;
    public static int defaultNegativeButton = R.string.defaultNegativeButton;
    public static int defaultPositiveButton = R.string.defaultPositiveButton;
    public static int deleteConfirmation = R.string.deleteConfirmation;
    public static int disconnected_message = R.string.disconnected_message;
    public static int disconnected_title = R.string.disconnected_title;
    public static int enterPassword = R.string.enterPassword;
    public static int enterPasswordForNetworkFormat = R.string.enterPasswordForNetworkFormat;
    /**
     * The numbered entries form three sets, first, second and third. Each set has an AboutItemName
     * with an AboutItemUrl, a DetailLabel, and a LinkName with a LinkUrl, and each set sits where
     * "first", "second" or "third" sorts.
     */
    public static int firstAboutItemName = R.string.firstAboutItemName;
    public static int firstAboutItemUrl = R.string.firstAboutItemUrl;
    public static int firstDetailLabel = R.string.firstDetailLabel;
    public static int firstLinkName = R.string.firstLinkName;
    public static int firstLinkUrl = R.string.firstLinkUrl;
    public static int helpLink = R.string.helpLink;
    public static int instantTextOnboardingTitle = R.string.instantTextOnboardingTitle;
    public static int layoutDetectionOnBoardingTitle = R.string.layoutDetectionOnBoardingTitle;
    public static int link_text = R.string.link_text;
    public static int mainFeaturesTitle = R.string.mainFeaturesTitle;
    public static int moreFeaturesTitle = R.string.moreFeaturesTitle;
    /**
     * The move fields sort as Down, ToMainFeatures, ToMoreFeatures, Up, so the two move-to fields
     * sit between the up and down pair.
     */
    public static int moveDown = R.string.moveDown;
    public static int moveToMainFeatures = R.string.moveToMainFeatures;
    public static int moveToMoreFeatures = R.string.moveToMoreFeatures;
    public static int moveUp = R.string.moveUp;
    public static int network_name_required = R.string.network_name_required;
    public static int pairingCompleteHelp = R.string.pairingCompleteHelp;
    public static int pairingSuccessful = R.string.pairingSuccessful;
    public static int passwordHelp = R.string.passwordHelp;
    /**
     * password_required sorts after passwordHelp because the underscore comes after capital H.
     */
    public static int password_required = R.string.password_required;
    public static int renameHint = R.string.renameHint;
    public static int renameNegative = R.string.renameNegative;
    public static int renamePositive = R.string.renamePositive;
    public static int renameTitle = R.string.renameTitle;
    /**
     * Readers refer only to the field, so renaming a string resource means changing just the
     * right-hand side here.
     */
    public static int searchingNetworks = R.string.searchingNetworks;
    public static int secondAboutItemName = R.string.secondAboutItemName;
    public static int secondAboutItemUrl = R.string.secondAboutItemUrl;
    public static int secondDetailLabel = R.string.secondDetailLabel;
    public static int secondLinkName = R.string.secondLinkName;
    public static int secondLinkUrl = R.string.secondLinkUrl;
    public static int selectNetworkMessage = R.string.selectNetworkMessage;
    public static int thirdAboutItemName = R.string.thirdAboutItemName;
    public static int thirdAboutItemUrl = R.string.thirdAboutItemUrl;
    public static int thirdDetailLabel = R.string.thirdDetailLabel;
    public static int thirdLinkName = R.string.thirdLinkName;
    public static int thirdLinkUrl = R.string.thirdLinkUrl;
    public static int versionFormat = R.string.versionFormat;
    public static int wifiNetworksHeading = R.string.wifiNetworksHeading;
    /**
     * Any code can assign these public, non-final fields. Every later reader then gets the new id
     * instead of the R.string one.
     */
    public static int wifiSearchTitle = R.string.wifiSearchTitle;
}
