package layouts;

import com.cysarex.envisionai.R;

/**
 * Ids of the layout resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: searchableLanguageList.
 */
public abstract class LayoutIds {
    public static int searchableLanguageList = R.layout.searchable_language_list;
}
