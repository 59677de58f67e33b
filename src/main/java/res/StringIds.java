/*
 * Copies string ids from R.string into public static fields, which are assigned in declaration
 * order when the class is first initialized. Each field has the same name as the resource it
 * copies.
 */
package res;

import com.cysarex.envisionai.R;

/**
 * Ids of the string resources its readers use; not final, so they are read at run time.
 */
public abstract class StringIds {
    /**
     * Fields follow ASCII order of their names. All-capital names therefore come first, and the
     * lowercase ones follow from addFavorite on.
     */
    public static int BUTTON_LABEL = R.string.BUTTON_LABEL;
    public static int BUTTON_SHOP = R.string.BUTTON_SHOP;
    public static int DEMO = R.string.DEMO;
    public static int EDITION_LABEL = R.string.EDITION_LABEL;
    public static int EDITION_SUMMARY = R.string.EDITION_SUMMARY;
    public static int HOME = R.string.HOME;
    public static int PROFESSIONAL = R.string.PROFESSIONAL;
    public static int READ = R.string.READ;
    public static int SUBSCRIPTION = R.string.SUBSCRIPTION;
    public static int TITLE = R.string.TITLE;
    /**
     * Readers refer only to the field. Renaming a string resource means changing just the
     * right-hand side here, and the readers keep working unchanged.
     */
    public static int addFavorite = R.string.addFavorite;
    public static int ally_request_message = R.string.ally_request_message;
    public static int ally_request_title = R.string.ally_request_title;
    public static int editionsButtonLabel = R.string.editionsButtonLabel;
    public static int editionsOutlinedButtonLabel = R.string.editionsOutlinedButtonLabel;
    public static int navigationIconDescription = R.string.navigationIconDescription;
    public static int passButtonLabel = R.string.passButtonLabel;
    public static int passHeaderDescription = R.string.passHeaderDescription;
    public static int passHeaderTitle = R.string.passHeaderTitle;
    public static int passName = R.string.passName;
    public static int passOutlinedButtonLabel = R.string.passOutlinedButtonLabel;
    public static int paymentSuccessClosingParagraph = R.string.paymentSuccessClosingParagraph;
    /**
     * The paymentSuccess fields sort by spelling, so Closing comes first and Fourth sits between
     * First and Second. Their order here says nothing about how readers use them.
     */
    public static int paymentSuccessFirstHeading = R.string.paymentSuccessFirstHeading;
    public static int paymentSuccessFirstParagraph = R.string.paymentSuccessFirstParagraph;
    public static int paymentSuccessFourthHeading = R.string.paymentSuccessFourthHeading;
    public static int paymentSuccessFourthParagraph = R.string.paymentSuccessFourthParagraph;
    public static int paymentSuccessSecondHeading = R.string.paymentSuccessSecondHeading;
    public static int paymentSuccessSecondParagraph = R.string.paymentSuccessSecondParagraph;
    public static int paymentSuccessThirdHeading = R.string.paymentSuccessThirdHeading;
    public static int paymentSuccessThirdParagraph = R.string.paymentSuccessThirdParagraph;
    public static int paymentSuccessTitle = R.string.paymentSuccessTitle;
    /**
     * removeFavorite comes before remove_ally_message because capital F sorts ahead of the
     * underscore.
     */
    public static int removeFavorite = R.string.removeFavorite;
    public static int remove_ally_message = R.string.remove_ally_message;
    public static int remove_ally_title = R.string.remove_ally_title;
    /**
     * The walkthrough items likewise run One, Three, Two.
     */
    public static int walkthroughItemOneDescription = R.string.walkthroughItemOneDescription;
    public static int walkthroughItemOneTitle = R.string.walkthroughItemOneTitle;
    public static int walkthroughItemThreeDescription = R.string.walkthroughItemThreeDescription;
    public static int walkthroughItemThreeTitle = R.string.walkthroughItemThreeTitle;
    public static int walkthroughItemTwoDescription = R.string.walkthroughItemTwoDescription;
    /**
     * Any code can assign these public, non-final fields. Every reader after that gets the new id
     * until the class is loaded again.
     */
    public static int walkthroughItemTwoTitle = R.string.walkthroughItemTwoTitle;
}
