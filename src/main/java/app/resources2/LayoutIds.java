/*
 * Holds one literal int and two values read from R.layout when the class initializes; all three
 * stay reassignable.
 */
package app.resources2;

import com.cysarex.envisionai.R;

public abstract class LayoutIds {
    public static int layoutId = 2132083987;

    public static int fragmentWalkthrough = R.layout.fragment_walkthrough;
    public static int fragmentBottomSheetFullScreenContainer = R.layout.fragment_bottom_sheet_full_screen_container;
}
