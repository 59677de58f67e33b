package app.res;

/**
 * Ids of the layout resources its readers use; not final, so they are read at run time.
 */
public abstract class BindingLayouts {
    public static int productItem = com.cysarex.envisionai.R.layout.product_item;
}
