package res;

/**
 * Ids of the array resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: allObjectList.
 */
public abstract class ArrayIds {
    public static int allObjectList = com.cysarex.envisionai.R.array.glasses_all_objects;
}
