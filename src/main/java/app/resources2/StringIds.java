/*
 * Groups int values: three literal numbers followed by fields read from R.string during class
 * initialization. None is final, so a later assignment changes only the field here and never the R
 * value it started from.
 */
package app.resources2;

import com.cysarex.envisionai.R;

public abstract class StringIds {
    /**
     * Only these three fields are literal numbers; every later field copies the R.string field of
     * the same name.
     */
    public static int textTabPreferences = 2132213762;
    public static int stringIdB = 2132213766;
    public static int stringIdC = 2132213767;
    public static int codeAlreadyUsedMessage = R.string.codeAlreadyUsedMessage;
    public static int codeAlreadyUsedTitle = R.string.codeAlreadyUsedTitle;
    public static int consentText = R.string.consentText;
    /**
     * Named as a key, but like its neighbours it holds a resource id; getting the key text itself
     * takes a resource lookup.
     */
    public static int dataConsentKey = R.string.dataConsentKey;
    public static int dialogNegativeButton = R.string.dialogNegativeButton;
    public static int dialogPositiveButton = R.string.dialogPositiveButton;
    public static int docImportLabel = R.string.docImportLabel;
    public static int errorMessage = R.string.errorMessage;
    public static int glassesImportLabel = R.string.glassesImportLabel;
    public static int imageImportLabel = R.string.imageImportLabel;
    public static int instantTextOfflineKey = R.string.instantTextOfflineKey;
    public static int invalidCodeMessage = R.string.invalidCodeMessage;
    public static int invalidCodeTitle = R.string.invalidCodeTitle;
    public static int languageDetectionKey = R.string.languageDetectionKey;
    public static int offlineLanguageChanged = R.string.offlineLanguageChanged;
    public static int offlineLanguageKey = R.string.offlineLanguageKey;
    public static int offlineLanguageSummary = R.string.offlineLanguageSummary;
    /**
     * Like every R.string field, this holds the id of a string resource, not the string itself;
     * the text has to be looked up from resources.
     */
    public static int privacyPolicyUrl = R.string.privacyPolicyUrl;
    public static int redeemSuccessMessage = R.string.redeemSuccessMessage;
    public static int redeemSuccessTitle = R.string.redeemSuccessTitle;
    public static int releaseNotesUrl = R.string.releaseNotesUrl;
    public static int selectLanguageTitle = R.string.selectLanguageTitle;
    public static int shareMessage = R.string.shareMessage;
    public static int successDialogButton = R.string.successDialogButton;
    public static int summerTimeUrl = R.string.summerTimeUrl;
    public static int trialStartLabel = R.string.trialStartLabel;
}
