package res;

import com.cysarex.envisionai.R;

/**
 * Ids of the layout resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: FRAGMENT_GLASSES_EDITIONS, fragment_ally, headerLayout, image_buttons, image_buttons_secondary, itemLayout, item_two_text, objListFragment, pairing_pager, toolbarFragment, toolbar_fragment.
 */
public abstract class LayoutIds {
    public static int FRAGMENT_GLASSES_EDITIONS = R.layout.fragment_glasses_editions;
    public static int pairing_pager = R.layout.pairing_pager;
    public static int toolbar_fragment = R.layout.toolbar_fragment;
    public static int fragment_ally = R.layout.fragment_ally;
    public static int image_buttons = R.layout.image_buttons;
    public static int image_buttons_secondary = R.layout.image_buttons_secondary;
    public static int objListFragment = R.layout.obj_list_fragment;
    public static int headerLayout = R.layout.obj_list_header;
    public static int itemLayout = R.layout.obj_list_item;
}
