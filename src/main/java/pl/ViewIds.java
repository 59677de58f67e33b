/*
 * Copies view ids from R.id into public static fields, which are assigned in declaration order
 * when the class is first initialized. Each field has the same name as the id it copies.
 */
package pl;

import com.cysarex.envisionai.R;

/**
 * Ids of the id resources its readers use; not final, so they are read at run time.
 */
public abstract class ViewIds {
    /**
     * Fields are kept in ASCII order of their names, so a new id goes where its name sorts.
     * Readers refer only to the field, so renaming an id in the layouts means changing just the
     * right-hand side here.
     */
    public static int captionText = R.id.captionText;
    public static int composeHost = R.id.composeHost;
    public static int contentLayout = R.id.contentLayout;
    public static int detailText = R.id.detailText;
    public static int firstButton = R.id.firstButton;
    public static int firstList = R.id.firstList;
    public static int footerText = R.id.footerText;
    public static int footnoteText = R.id.footnoteText;
    /**
     * Numbered names sort by spelling, not by number, so formRowFour comes ahead of formRowOne and
     * formRowTwo.
     */
    public static int formRowFour = R.id.formRowFour;
    public static int formRowOne = R.id.formRowOne;
    public static int formRowTwo = R.id.formRowTwo;
    public static int fourthButton = R.id.fourthButton;
    public static int headingText = R.id.headingText;
    public static int heroImage = R.id.heroImage;
    public static int iconImage = R.id.iconImage;
    public static int imageActionButton = R.id.imageActionButton;
    public static int imageSubtitleText = R.id.imageSubtitleText;
    public static int imageTitleText = R.id.imageTitleText;
    public static int labelText = R.id.labelText;
    public static int listActionButton = R.id.listActionButton;
    public static int listSubtitleText = R.id.listSubtitleText;
    public static int logoImage = R.id.logoImage;
    public static int messageText = R.id.messageText;
    public static int noteText = R.id.noteText;
    public static int primaryButton = R.id.primaryButton;
    public static int resultsList = R.id.resultsList;
    /**
     * The row ids likewise run Five, Four, One, Seven, Six, Three, Two. Each field is independent,
     * so this order has no effect on the values.
     */
    public static int rowFive = R.id.rowFive;
    public static int rowFour = R.id.rowFour;
    public static int rowOne = R.id.rowOne;
    public static int rowSeven = R.id.rowSeven;
    public static int rowSix = R.id.rowSix;
    public static int rowThree = R.id.rowThree;
    public static int rowTwo = R.id.rowTwo;
    public static int secondButton = R.id.secondButton;
    public static int secondList = R.id.secondList;
    /**
     * secondaryButton sorts after secondList because lowercase a comes after capital letters in
     * ASCII.
     */
    public static int secondaryButton = R.id.secondaryButton;
    public static int sectionFive = R.id.sectionFive;
    public static int sectionFour = R.id.sectionFour;
    public static int sectionOne = R.id.sectionOne;
    public static int sectionThree = R.id.sectionThree;
    public static int sectionTwo = R.id.sectionTwo;
    /**
     * Any code can assign these public, non-final fields. Every later reader then gets the new
     * value instead of the R.id one.
     */
    public static int submitButton = R.id.submitButton;
    public static int subtitleText = R.id.subtitleText;
    public static int summaryText = R.id.summaryText;
    public static int thirdButton = R.id.thirdButton;
}
