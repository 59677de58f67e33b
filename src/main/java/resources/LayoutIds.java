package resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the layout resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: fragmentAboutGlasses, fragmentInstantTextOnboarding, fragmentLayoutDetectionOnBoarding, fragmentMoreFeaturesSetting, instant_text_fragment, language_fragment, loadingDialog, soundFragment, teachFacesFragment.
 */
public abstract class LayoutIds {
    public static int fragmentInstantTextOnboarding = R.layout.fragment_instant_text_onboarding;
    public static int fragmentMoreFeaturesSetting = R.layout.fragment_more_features_setting;
    public static int fragmentAboutGlasses = R.layout.fragment_about_glasses;
    public static int loadingDialog = R.layout.loading_dialog;
    public static int add_new_network_fragment = R.layout.add_new_network_fragment;
    public static int connect_to_network_fragment = R.layout.connect_to_network_fragment;
    public static int language_fragment = R.layout.language_fragment;
    public static int instant_text_fragment = R.layout.instant_text_fragment;
    public static int soundFragment = R.layout.sound_fragment;
    public static int teachFacesFragment = R.layout.teach_faces_fragment;
}
