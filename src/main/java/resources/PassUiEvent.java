package resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the drawable resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: primaryLinkIcon, secondaryLinkIcon.
 */
public abstract class PassUiEvent {
    public static int primaryLinkIcon = R.drawable.glasses_link;
    public static int secondaryLinkIcon = R.drawable.glasses_link;
}
